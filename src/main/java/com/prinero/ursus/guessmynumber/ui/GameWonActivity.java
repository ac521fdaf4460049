/*
 * Shows the score table after a win by posting the player's score to a server, which needs a
 * server token. onCreate checks the GCM registration first. With no registration id it asks GCM to
 * register, and MyBroadcastReceiver registers with the server once the id is broadcast; with an id
 * the server does not know yet it registers directly; otherwise it posts the score, or on
 * recreation just shows the restored list. A successful register reply stores the token and then
 * posts the score, and a successful post fills the adapter. Post results and errors end in
 * crossfade, which swaps the loading spinner for the grid or for an error message.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.adapters.GameWonAdapter;
import com.prinero.ursus.guessmynumber.game.Score;
import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ServerManager;
import com.prinero.ursus.guessmynumber.util.Utils;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.json.JSONException;

public class GameWonActivity extends BaseActivity implements ServerManager.AsyncCallback
{
	/**
	 * Acts only on the registration broadcast and only while the server does not know this device;
	 * name and country come from preferences and are null if never saved.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Utils.ACTION_GCM_REGISTERED))
			{
				if (!GCMRegistrar.isRegisteredOnServer(GameWonActivity.this))
				{
					String name = prefs.getString(Utils.PREFS_PLAYER_NAME_KEY, null);
					String country = prefs.getString(Utils.PREFS_PLAYER_COUNTRY_KEY, null);
					String gcmId = intent.getStringExtra(Utils.EXTRA_GCM_ID);
					serverManager.register(name, country, gcmId, GameWonActivity.this);
				}
			}
		}
	}

	private GameWonAdapter adapter;
	/**
	 * Kept so onSaveInstanceState can restore the list without posting again.
	 */
	private ArrayList<Score> scores;
	private GridView gridView;
	private TextView emptyTextView;
	private SharedPreferences prefs;
	private MyBroadcastReceiver receiver;
	private ServerManager serverManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_won);

		if (savedInstanceState == null)
		{
			scores = new ArrayList<Score>();
		} else
		{
			scores = (ArrayList<Score>) savedInstanceState.getSerializable("scores");
		}

		emptyTextView = (TextView) findViewById(R.id.textView_empty);
		adapter = new GameWonAdapter(this, scores);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(adapter);

		receiver = new MyBroadcastReceiver();
		// Registered before GCM registration can start, so the broadcast is not missed; onDestroy
		// unregisters it.
		registerReceiver(receiver, new IntentFilter(Utils.ACTION_GCM_REGISTERED));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		serverManager = ServerManager.getInstance();

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String gcmId = GCMRegistrar.getRegistrationId(this);
		// An empty id means GCM has not registered yet, so the server step waits for the
		// broadcast.
		if (gcmId.equals(""))
		{
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else if (!GCMRegistrar.isRegisteredOnServer(this))
		{
			String name = prefs.getString(Utils.PREFS_PLAYER_NAME_KEY, null);
			String country = prefs.getString(Utils.PREFS_PLAYER_COUNTRY_KEY, null);
			serverManager.register(name, country, gcmId, this);
		} else
		{
			// A fresh start posts the score from the intent; a recreated activity already has its
			// scores and only reveals the grid.
			if (savedInstanceState == null)
			{
				postScore(getIntent());
			} else
			{
				crossfade(gridView);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("scores", scores);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Needs the token stored by the register reply; score defaults to -1 and difficulty to 2 when
	 * the extras are missing.
	 */
	private void postScore(Intent intent)
	{
		String token = prefs.getString(Utils.PREFS_TOKEN_KEY, null);
		int score = getIntent().getIntExtra(Utils.EXTRA_PLAYER_SCORE, -1);
		int difficulty = intent.getIntExtra(Utils.EXTRA_PLAYER_DIFFICULTY, 2);
		serverManager.postScores(token, score, difficulty, this);
	}

	public void goToMainMenu(View view)
	{
		getSoundManager().playGeneralButtonClick();
		notifyNavigatingToActivity();
		finish();
	}

	@SuppressLint("NewApi")
	private void crossfade(View content)
	{
		final View loadingProgressBar = findViewById(R.id.loading_spinner);
		// View.animate() needs API 12
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
		{
			// Alpha starts at 0 so the view fades in from invisible, and setListener(null) clears
			// any listener left on the view's animator by an earlier call.
			content.setAlpha(0f);
			content.setVisibility(View.VISIBLE);
			int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
			content.animate().alpha(1f).setDuration(animationDuration).setListener(null);

			// The spinner is set GONE only when its fade ends, so it stops taking layout space
			// after it disappears.
			loadingProgressBar.animate().alpha(0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					loadingProgressBar.setVisibility(View.GONE);
				}
			});
		} else
		{
			content.setVisibility(View.VISIBLE);
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(int method, String response)
	{
		switch (method)
		{
			case ServerManager.POST_SCORE_METHOD:
			{
				try
				{
					// Replaces the scores field with the parsed list, which onSaveInstanceState
					// then saves.
					scores = JsonParser.parsePostScores(response);
					for (Score score : scores)
					{
						adapter.add(score);
					}
					adapter.notifyDataSetChanged();
					crossfade(gridView);
				} catch (JSONException e)
				{
					// A response that cannot be parsed shows the same message as a failed post.
					onException(method, e.getMessage());
					return;
				}
				break;
			}
			case ServerManager.REGISTER_METHOD:
			{
				// A reply without a token stores nothing and posts nothing.
				String token = JsonParser.parseToken(response);
				if (token != null)
				{
					// Storing the token and marking the device registered lets later wins go
					// straight to posting.
					prefs.edit().putString(Utils.PREFS_TOKEN_KEY, token).commit();
					GCMRegistrar.setRegisteredOnServer(this, true);
					postScore(getIntent());
				}
				break;
			}
		}
	}

	@Override
	public void onError(int method, String message)
	{
		// Error and exception paths show the same message in place of the grid.
		emptyTextView.setText(getString(R.string.error_unable_to_post));
		crossfade(emptyTextView);
	}

	@Override
	public void onException(int method, String error)
	{
		emptyTextView.setText(getString(R.string.error_unable_to_post));
		crossfade(emptyTextView);
	}

	@Override
	protected void onDestroy()
	{
		// Releases GCMRegistrar's resources and the receiver registered in onCreate.
		GCMRegistrar.onDestroy(getApplicationContext());
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
