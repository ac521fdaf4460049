/*
 * Receives push messages and, depending on the "message" extra, asks ServerManager for either the
 * top scores or this user's scores, passing itself as the callback. When a reply succeeds,
 * onSuccess parses the JSON and replaces the matching table in ScoresProvider through the content
 * resolver. Registration is announced to the rest of the app by a broadcast that carries the
 * registration id.
 */
package com.prinero.ursus.guessmynumber;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ScoresProvider;
import com.prinero.ursus.guessmynumber.util.ServerManager;
import com.prinero.ursus.guessmynumber.util.Utils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService implements ServerManager.AsyncCallback {

	public GCMIntentService() {
		// The base service takes the sender ids, the same that GameWonActivity registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		final String action = intent.getAction();

		// Fetch data based on the received message
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {

			final ServerManager communication = ServerManager.getInstance();
			final String message = intent.getStringExtra("message");

			if (message.equals(Utils.GCM_MESSAGE_TOPSCORES)) {
				communication.getTopScores(this);
			} else if (message.equals(Utils.GCM_MESSAGE_MYSCORES)) {

				final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
				// The saved token identifies whose scores are fetched; getString returns null here
				// when no token has been stored yet.
				final String token = p.getString(Utils.PREFS_TOKEN_KEY, null);

				communication.getMyScores(token, this);
			}

		}
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		// Notify the app that gcm is ready
		Intent i = new Intent(Utils.ACTION_GCM_REGISTERED);
		i.putExtra(Utils.EXTRA_GCM_ID, registrationId);
		// Receivers listening for ACTION_GCM_REGISTERED read the new id from the EXTRA_GCM_ID
		// extra.
		sendBroadcast(i);

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	public void onSuccess(int id, String response) {

		// Insert our new values to the resolver
		ContentResolver r = getContentResolver();
		ContentValues[] newValues = null;

		// The id tells which request this reply answers; any other id leaves newValues null and
		// both tables untouched.
		switch (id) {

		// Each reply clears its table before inserting, so the old rows are replaced rather than
		// merged.
		case ServerManager.TOP_SCORES_METHOD:
			newValues = JsonParser.parseTopScores(response);
			r.delete(ScoresProvider.TOP_SCORES_URI, null, null);
			r.bulkInsert(ScoresProvider.TOP_SCORES_URI, newValues);
			break;
		case ServerManager.MY_SCORES_METHOD:
			newValues = JsonParser.parseMyScores(response);
			r.delete(ScoresProvider.MY_SCORES_URI, null, null);
			r.bulkInsert(ScoresProvider.MY_SCORES_URI, newValues);
			break;
		}

	}

	/**
	 * Failed replies and exceptions do nothing, so the tables keep their previous rows.
	 */
	@Override
	public void onError(int id, String response) {
	}

	@Override
	public void onException(int id, String message) {
	}

}
