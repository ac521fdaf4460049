/*
 * Runs the main menu. On launch it reads the saved player name from the default shared preferences
 * and greets the player, or, if there is none, shows a name dialog that cannot be cancelled.
 * Accepting a name saves it, along with a country code, and updates the greeting. Each menu button
 * plays a click sound, starts its target screen and then calls notifyNavigatingToActivity. The
 * sound manager is released only when this activity is finishing.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.ursus.guessmynumber.MyInputDialog;
import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.util.LOG;
import com.prinero.ursus.guessmynumber.util.SoundManager;
import com.prinero.ursus.guessmynumber.util.Utils;

import java.util.Locale;

public class MenuActivity extends BaseActivity {

	private SharedPreferences mPrefs;
	private SoundManager mSoundManager;
	private String mPlayerName;

	private TextView mHiTextView;

	private static final int NAME_DIALOG = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		mSoundManager = getSoundManager();

		mHiTextView = (TextView) findViewById(R.id.hiTextView);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A null result means no name has been registered yet; this is the first-run check.
		mPlayerName = mPrefs.getString(Utils.PREFS_PLAYER_NAME_KEY, null);
		if (mPlayerName == null) {
			// On recreation the activity restores the dialog it already showed through showDialog,
			// so the dialog is opened only on a fresh start.
			if (savedInstanceState == null)
				showDialog(NAME_DIALOG);
		} else {
			mHiTextView.setText(getString(R.string.hi) + mPlayerName);
		}

		findViewById(R.id.music_by).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSoundManager.playGeneralButtonClick();
				Utils.browser(MenuActivity.this,
						"https://www.music-credits.example/pages/composer");
			}
		});
	}

	public void showSettings(View v) {
		mSoundManager.playGeneralButtonClick();
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
		notifyNavigatingToActivity();
	}

	public void showInfo(View v) {
		mSoundManager.playGeneralButtonClick();
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);
		notifyNavigatingToActivity();
	}

	public void startNewGame(View v) {
		mSoundManager.playGeneralButtonClick();
		Intent i = new Intent(this, DifficultyActivity.class);
		startActivity(i);
		notifyNavigatingToActivity();
	}

	public void showHighScores(View v) {
		mSoundManager.playGeneralButtonClick();
		Intent i = new Intent(this, HighScoresActivity.class);
		startActivity(i);
		notifyNavigatingToActivity();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NAME_DIALOG:
			dialog = new MyInputDialog(this, getString(R.string.ohai),
					getString(R.string.dialog_button_enter),
					new MyInputDialog.MyInputDialogCallback() {

						@Override
						public boolean onButtonClicked(String text) {
							// Accepted names are 3 to 12 characters long. For example, "Al" (2
							// characters) shows the error toast, and returning false tells the
							// dialog the input was rejected.
							if (text.length() < 3 || text.length() > 12) {
								Toast.makeText(MenuActivity.this,
										getString(R.string.error_register),
										Toast.LENGTH_SHORT).show();
								return false;
							} else {
								mPlayerName = text;

								String country = getUserCountry();

								// commit writes both keys synchronously, so later readers see the
								// name and country together.
								mPrefs.edit().putString(Utils.PREFS_PLAYER_NAME_KEY, mPlayerName)
										.putString(Utils.PREFS_PLAYER_COUNTRY_KEY, country).commit();

								mHiTextView.setText(getString(R.string.hi)
										+ mPlayerName);
								return true;
							}
						}
					});
			dialog.setCancelable(false);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Picks the SIM country first, then the default locale's country, and finally a fixed code if
	 * both are empty.
	 */
	private String getUserCountry() {
		String country = null;
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
		}
		if (country == null || country.length() == 0) {
			country = Locale.getDefault().getCountry();
		}
		if (country == null || country.length() == 0) {
			country = "WD";
		}
		// Upper-cases the result, so a SIM code such as "gr" is stored as "GR".
		country = country.toUpperCase();
		return country;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing on the way to another menu screen keeps the sound manager alive. It is released
		// only when the activity is actually finishing.
		if (isFinishing()) {
			LOG.d("MenuActivity # FINISHING");
			mSoundManager.release();
		}
	}
}
