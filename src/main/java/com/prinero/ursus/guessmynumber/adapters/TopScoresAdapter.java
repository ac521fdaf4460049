/*
 * Binds the rows of a database Cursor to the scores_item layout, the same row layout
 * GameWonAdapter uses. Each row shows name, points, country, rank and difficulty. The adapter
 * starts with no cursor and registers a content observer, so rows appear only after a cursor is
 * supplied. newView inflates a row and caches its five TextViews in a ViewHolder tag. bindView
 * reads the matching columns of the current cursor row and writes them through that holder.
 */
package com.prinero.ursus.guessmynumber.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.util.Utils;

public class TopScoresAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private Context context;

    public TopScoresAdapter(Context context) {
        // A null cursor means the list stays empty until a cursor is swapped in.
        super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public void bindView(View convertView, Context viewContext, Cursor cursor) {

        // The tag is always set by newView, so bindView can skip the findViewById lookups.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
        holder.points.setText(
                cursor.getInt(cursor.getColumnIndex("points")) + context.getString(R.string.points));
        // The slash prefix matches the country format GameWonAdapter produces for the same layout.
        holder.country.setText("/ " + cursor.getString(cursor.getColumnIndex("country")));

        int rank = cursor.getInt(cursor.getColumnIndex("rank"));

        holder.position.setText(Utils.formatRank(rank));
        int difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));
        String difficultyString = Utils.difficultyToString(context, difficulty);
        holder.difficulty.setText("("+ difficultyString +")");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.scores_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.textview_name);
        holder.points = (TextView) convertView.findViewById(R.id.textview_points);
        holder.position = (TextView) convertView.findViewById(R.id.textview_position);
        holder.country = (TextView) convertView.findViewById(R.id.textview_country);
        holder.difficulty = (TextView) convertView.findViewById(R.id.textview_difficulty);

        convertView.setTag(holder);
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
