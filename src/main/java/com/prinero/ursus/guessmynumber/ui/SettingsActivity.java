/*
 * Lets the player toggle music and sound effects and set their volumes. Each control is loaded
 * from the default shared preferences in onCreate. Every change is committed straight back to the
 * preferences and applied at once to the sound manager. The two checkboxes share one listener, as
 * do the two seek bars, and each listener tells the controls apart by view id. Volumes are stored
 * as floats from 0 to 1 and shown as seek-bar progress values from 0 to 100.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.util.SoundManager;
import com.prinero.ursus.guessmynumber.util.Utils;

public class SettingsActivity extends BaseActivity {

	private SharedPreferences mPrefs;
	private SoundManager mSoundManager;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		mSoundManager = getSoundManager();
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		CheckBox musicCheckBox = (CheckBox) findViewById(R.id.musicCheckBox);
		// Setting the checked state before attaching the listener keeps the initial load from
		// writing back to the preferences.
		musicCheckBox.setChecked(mPrefs.getBoolean(Utils.PREFS_MUSIC, true));
		musicCheckBox.setOnCheckedChangeListener(mCheckedListener);
		SeekBar seekBar = (SeekBar) findViewById(R.id.musicSeekBar);
		seekBar.setOnSeekBarChangeListener(mSeekBarListener);
		// The listener is attached before setProgress, so loading the value may fire
		// onProgressChanged and store it again. The cast truncates, so a default of 0.5 becomes
		// progress 50, and 0.567 becomes 56.
		seekBar.setProgress((int) (mPrefs.getFloat(Utils.PREFS_MUSIC_VOLUME, 0.5f) * 100));

		CheckBox sfxCheckBox = (CheckBox) findViewById(R.id.sfxCheckBox);
		sfxCheckBox.setChecked(mPrefs.getBoolean(Utils.PREFS_SFX, true));
		sfxCheckBox.setOnCheckedChangeListener(mCheckedListener);
		seekBar = (SeekBar) findViewById(R.id.sfxSeekBar);
		seekBar.setOnSeekBarChangeListener(mSeekBarListener);
		seekBar.setProgress((int) (mPrefs.getFloat(Utils.PREFS_SFX_VOLUME, 1f) * 100));
	}

	CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// One listener serves both checkboxes, so the view id selects which preference and
			// sound setting change.
			switch (buttonView.getId()) {
			case R.id.musicCheckBox:
				mPrefs.edit().putBoolean(Utils.PREFS_MUSIC, isChecked).commit();
				mSoundManager.setMusicEnabled(isChecked);
				break;
			case R.id.sfxCheckBox:
				mPrefs.edit().putBoolean(Utils.PREFS_SFX, isChecked).commit();
				mSoundManager.setSFXEnabled(isChecked);
				break;
			}
		}
	};

	SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.musicSeekBar:
				// Divides progress by 100, so a progress of 73 becomes a volume of 0.73.
				float musicVolume = (progress / 100f);
				// This runs on every progress change, including each step of a drag, and commits
				// each value synchronously.
				mPrefs.edit().putFloat(Utils.PREFS_MUSIC_VOLUME, musicVolume).commit();
				mSoundManager.setMusicVolume(musicVolume);
				break;
			case R.id.sfxSeekBar:
				float sfxVolume = (progress / 100f);
				mPrefs.edit().putFloat(Utils.PREFS_SFX_VOLUME, sfxVolume).commit();
				mSoundManager.setSfxVolume(sfxVolume);
				break;
			}

		}
	};
}
