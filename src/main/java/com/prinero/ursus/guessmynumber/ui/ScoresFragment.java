/*
 * Shows either the global top scores or the player's own scores in a grid, chosen by the flag
 * argument set in newInstance. A CursorLoader reads the matching ScoresProvider URI and feeds the
 * adapter. When the top-scores table comes back empty, the fragment asks ServerManager for scores
 * and bulk-inserts the parsed rows into the provider. Otherwise, or when the server call fails,
 * crossfade swaps the loading spinner for the grid or for the empty-state text.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.adapters.MyScoresAdapter;
import com.prinero.ursus.guessmynumber.adapters.TopScoresAdapter;
import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ScoresProvider;
import com.prinero.ursus.guessmynumber.util.ServerManager;

public class ScoresFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ServerManager.AsyncCallback {

	public static final String TAG = "scores";

	/**
	 * Both values only select the display mode. They travel in the "flag" argument and are checked
	 * again when the loader is created.
	 */
	public static final int TOP_SCORES = -1;
	public static final int MY_SCORES = -2;

	private GridView gridView;
	private TextView emptyTextView;

	private int flag;
	private CursorAdapter adapter;
	private ServerManager serverManager;

	public static ScoresFragment newInstance(int flag) {
		Bundle args = new Bundle();
		args.putInt("flag", flag);
		ScoresFragment fragment = new ScoresFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scores, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Arguments exist only when the fragment is built through newInstance.
		flag = getArguments().getInt("flag");
		serverManager = ServerManager.getInstance();

		gridView = (GridView) view.findViewById(R.id.gridView);
		emptyTextView = (TextView) view.findViewById(R.id.textView_empty);
		// A flag matching neither constant leaves the adapter null and starts no loader.
		if (flag == TOP_SCORES) {
			adapter = new TopScoresAdapter(getActivity());
			gridView.setAdapter(adapter);
			TextView titleText = (TextView) view.findViewById(R.id.title);
			titleText.setText(getString(R.string.title_top_scores));
			emptyTextView.setText(getString(R.string.no_top_scores));
			// The arguments bundle is passed to the loader so onCreateLoader can read the flag
			// again. The two modes use different loader ids.
			getLoaderManager().initLoader(1234, getArguments(), this);
		} else if (flag == MY_SCORES) {
			adapter = new MyScoresAdapter(getActivity());
			gridView.setAdapter(adapter);
			TextView titleText = (TextView) view.findViewById(R.id.title);
			titleText.setText(getString(R.string.title_my_scores));
			emptyTextView.setText(getString(R.string.no_my_scores));
			getLoaderManager().initLoader(1235, getArguments(), this);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		int _flag = args.getInt("flag");
		return new CursorLoader(getActivity(), _flag == TOP_SCORES ? ScoresProvider.TOP_SCORES_URI
				: ScoresProvider.MY_SCORES_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// An empty top-scores cursor triggers a server fetch and leaves the spinner showing. An
		// empty own-scores cursor shows the empty text, and any rows show the grid.
		adapter.swapCursor(data);
		// to fetch from server if top_scores empty
		if (data.getCount() <= 0 && flag == TOP_SCORES)
			serverManager.getTopScores(this);
		else if (data.getCount() <= 0)
			crossfade(true);
		else
			crossfade(false);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor, since the loader that owns it is being
		// reset.
		adapter.swapCursor(null);
	}

	@Override
	public void onSuccess(int callerMethod, String response) {
		// An answer that arrives after the page has left its activity is dropped.
		if (!isAdded()) {
			return;
		}
		// When rows are parsed they are inserted, and nothing is crossfaded here. The spinner
		// stays until onLoadFinished runs again with data.
		ContentValues[] valuesArray = JsonParser.parseTopScores(response);
		if (valuesArray.length > 0) {
			getActivity()
					.getContentResolver()
					.bulkInsert(ScoresProvider.TOP_SCORES_URI, valuesArray);
		} else {
			// The server returned no usable rows, so the default empty message is shown.
			crossfade(true);
		}
	}

	@Override
	public void onError(int callerMethod, String response) {
		if (!isAdded()) {
			return;
		}
		// Replaces the empty-state text with the error message before it is revealed.
		emptyTextView
				.setText(getString(R.string.error_fetching_scores));
		crossfade(true);

	}

	@Override
	public void onException(int callerMethod, String message) {
		if (!isAdded()) {
			return;
		}
		emptyTextView
				.setText(getString(R.string.exception_fetching_scores));
		crossfade(true);
	}

	@SuppressLint("NewApi")
	private void crossfade(boolean cursorIsEmpty) {
		final View contentView;
		if (cursorIsEmpty) {
			contentView = emptyTextView;
			gridView.setVisibility(View.GONE);
		} else {
			contentView = gridView;
			emptyTextView.setVisibility(View.GONE);
		}
		final View loadingProgressBar = getView().findViewById(
				R.id.loading_spinner);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Starting from alpha 0 lets the view fade in over the system short animation time.
			// setListener(null) clears any listener left from an earlier animation.
			contentView.setAlpha(0f);
			contentView.setVisibility(View.VISIBLE);
			int animationDuration = getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			contentView.animate().alpha(1f).setDuration(animationDuration)
					.setListener(null);
			loadingProgressBar.animate().alpha(0f)
					.setDuration(animationDuration)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// GONE is set only after the fade-out ends, so the spinner stays
							// visible until it has fully faded.
							loadingProgressBar.setVisibility(View.GONE);
						}
					});
		} else {
			// On older platforms the views are switched without animation.
			contentView.setVisibility(View.VISIBLE);
			loadingProgressBar.setVisibility(View.GONE);
		}
	}
}
