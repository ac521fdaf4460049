/*
 * Static helpers and shared keys for the game: intent extra and preference names, which
 * SoundManager uses for its PREFS_ settings, plus score arithmetic, rank and difficulty text, and
 * intents that share text or open a web page.
 */
package com.prinero.ursus.guessmynumber.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.game.Difficulty;

public class Utils {

	// Constants
	
	public static final String EXTRA_PLAYER_SCORE = "player_score";
	public static final String EXTRA_PLAYER_DIFFICULTY = "player_difficulty";
	public static final String EXTRA_GCM_ID = "gcm_id";
	public static final String EXTRA_DIFFICULTY = "difficulty";
	public static final String PREFS_TOKEN_KEY = "token";
	public static final String PREFS_MUSIC = "music";
	public static final String PREFS_SFX = "sfx";
	public static final String PREFS_PLAYER_NAME_KEY = "name";
	public static final String PREFS_PLAYER_COUNTRY_KEY = "country";
	public static final String PREFS_MUSIC_VOLUME = "music_volume";
	public static final String PREFS_SFX_VOLUME = "sfx_volume";
	public static final String PRINERO_URL = "http://studio.example/";
	public static final String EDDIE_SENDER_FB_URL = "https://musician.example/social";
	public static final String EDDIE_SENDER_URL = "http://www.musician.example/";
	public static final String GCM_MESSAGE_TOPSCORES = "top_scores";
	public static final String GCM_MESSAGE_MYSCORES = "my_scores";
	public static final String ACTION_GCM_MESSAGE = "com.prinero.ursus.guessmynumber.ACTION_MESSAGE";
	public static final String ACTION_GCM_REGISTERED = "com.prinero.ursus.guessmynumber.ACTION_GCM_REGISTERED";
	
	/**
	 * The score drops by one multiplier step per second from 1000. For example, 120 seconds at
	 * multiplier 2 gives (1000 - 120) * 2 = 1760, and more than 1000 seconds gives a negative
	 * score.
	 */
	public static int calculateScore(int seconds, Difficulty difficulty) {
		return (1000 - seconds) * difficulty.getScoreMultiplier();
	}

	/**
	 * Pads single-digit ranks to two characters: 7 becomes "07" because 7 / 10 is 0, while 12
	 * stays "12".
	 */
	public static String formatRank(int rank) {
		String rankStr = String.valueOf(rank);
		if (rank / 10 == 0) {
			rankStr = "0" + rank;
		}
		return rankStr;
	}
	
	public static String difficultyToString (Context context, int id) {
		String difficulty;
		// Maps ids 1, 2 and 3 to localized difficulty names; any other id yields the literal text
		// "ERROR".
		switch(id) {
			case 1: difficulty = context.getString(R.string.easy);
				break;
			case 2: difficulty = context.getString(R.string.medium);
				break;
			case 3: difficulty = context.getString(R.string.hard);
				break;
			default : difficulty = "ERROR";
				break;
		}
		return difficulty;
	}
	
	public static Intent createShareIntent(String additionalText) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, additionalText);
		return share;
	}
	
	public static Intent createViewIntent(String url) {
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setData(Uri.parse(url));
		return view;
	}
	
	/**
	 * Wrapping the share intent in a chooser shows an app picker with the given title; the
	 * activity starts from the supplied context.
	 */
	public static void share(Context context, String extra, String chooserTitle){
		Intent share = createShareIntent(extra);
		Intent chooser = Intent.createChooser(share,chooserTitle);
		context.startActivity(chooser);
	}
	
	/**
	 * The extra argument is the URL itself, parsed into the data of an ACTION_VIEW intent.
	 */
	public static void browser(Context context, String extra){
		Intent view = createViewIntent(extra);
		context.startActivity(view);
	}
	
	
}
