/*
 * Binds the rows of a database Cursor to the my_scores_item layout, showing each row's points,
 * rank and difficulty. The adapter starts with no cursor and registers a content observer, so rows
 * appear only once a cursor is supplied. newView inflates a row and stores its three TextViews in
 * a ViewHolder tag. bindView then reads the points, rank and difficulty columns of the current
 * cursor row and writes them through that holder.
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

public class MyScoresAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    private Context context;

	public MyScoresAdapter(Context context) {
		super(context, null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
	}

    @Override
    public void bindView(View convertView, Context viewContext, Cursor cursor) {
        // Row views come only from newView, which always sets this tag before returning.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Every column name read here must be in the cursor's projection, because getColumnIndex
        // returns -1 for a missing column.
        holder.points.setText(
                cursor.getInt(cursor.getColumnIndex("points")) + context.getString(R.string.points));

        int rank = cursor.getInt(cursor.getColumnIndex("rank"));

        holder.position.setText(Utils.formatRank(rank));

        int difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));
        String difficultyString = Utils.difficultyToString(context, difficulty);
        holder.difficulty.setText("("+ difficultyString +")");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.my_scores_item, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.points = (TextView) convertView.findViewById(R.id.textview_points);
        holder.position = (TextView) convertView.findViewById(R.id.textview_position);
        holder.difficulty = (TextView) convertView.findViewById(R.id.textview_difficulty);

        convertView.setTag(holder);
        return convertView;
    }

    private class ViewHolder {
        public TextView points;
        public TextView position;
        public TextView difficulty;
    }
}
