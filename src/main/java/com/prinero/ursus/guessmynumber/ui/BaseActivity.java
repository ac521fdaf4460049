/*
 * Common base for the app's screens. It keeps the screen on, dims the system bars from Ice Cream
 * Sandwich on, and gets a SoundManager for music and click sounds. Music pauses when the activity
 * pauses, unless a subclass first flagged a move to another activity with
 * notifyNavigatingToActivity. Music resumes in onResume when it is not already playing.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinero.ursus.guessmynumber.util.SoundManager;

public abstract class BaseActivity extends FragmentActivity {
	
	private SoundManager mSoundManager;
	/**
	 * Set to true while moving to another activity, so onPause leaves the music running across the
	 * switch.
	 */
	private boolean mStartingNewActivity = false;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		
		mSoundManager = SoundManager.getInstance(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		if (mSoundManager != null && !mSoundManager.isPlaying())
			mSoundManager.resumeMusic();
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		if (mSoundManager != null && !mStartingNewActivity)
			mSoundManager.pauseMusic();		
		// Cleared after every pause, so a later pause that is not a navigation does stop the
		// music.
		mStartingNewActivity = false;
	}
	
	@Override
	public void onBackPressed() {
		mSoundManager.playBackClick();
		// Going back counts as a move to another activity, so the music carries on into the
		// previous screen.
		notifyNavigatingToActivity();
		super.onBackPressed();
	}
	
	protected SoundManager getSoundManager() {
		return mSoundManager;
	}
	
	protected void notifyFinishing() {
		mStartingNewActivity = false;
	}
	
	protected void notifyNavigatingToActivity() {
		mStartingNewActivity = true;
	}

}
