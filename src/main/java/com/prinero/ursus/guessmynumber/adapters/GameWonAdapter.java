/*
 * Shows a list of Score objects as rows of the scores_item layout, with rank, name, points,
 * country and difficulty. getView inflates a row only when no recycled view is given and caches
 * its five TextViews in a ViewHolder stored as the view's tag. It then binds the Score at the
 * requested position on every call, whether the row is new or recycled.
 */
package com.prinero.ursus.guessmynumber.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.game.Score;
import com.prinero.ursus.guessmynumber.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class GameWonAdapter extends ArrayAdapter<Score> {
    private LayoutInflater inflater;
    /**
     * This is the same list passed to the superclass, so the count the superclass reports matches
     * the positions getView reads here.
     */
    private List<Score> items;
    private Context context;

    public GameWonAdapter(Context context, ArrayList<Score> data) {
        // The -1 layout id is never used to inflate anything, because getView is overridden and
        // inflates its own layout.
        super(context, -1, data);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = data;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.scores_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.points = (TextView) convertView.findViewById(R.id.textview_points);
            holder.position = (TextView) convertView.findViewById(R.id.textview_position);
            holder.country = (TextView) convertView.findViewById(R.id.textview_country);
            holder.difficulty = (TextView) convertView.findViewById(R.id.textview_difficulty);

            convertView.setTag(holder);
        }

        Score item = items.get(position);
        // Reading the holder back from the tag lets recycled rows skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.position.setText(Utils.formatRank(item.getRank()));
        holder.name.setText(item.getName());
        // The points text is the raw number with the points string resource appended, so a score
        // of 120 shows as 120 followed by that suffix.
        holder.points.setText(item.getScore() + context.getString(R.string.points));
        holder.country.setText("/ " + item.getCountry());
        String difficulty = Utils.difficultyToString(context, item.getDifficulty());
        holder.difficulty.setText("("+ difficulty +")");

         // Rows where isMe() is true get the gradient background; a reused row loses it otherwise.
         if (item.isMe()) {
            convertView.setBackgroundResource(R.drawable.gradient);
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView points;
        public TextView position;
        public TextView country;
        public TextView difficulty;
    }
}
