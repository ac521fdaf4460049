/*
 * Plays the game's background music and its button and result sound effects from one singleton
 * tied to the application context. The constructor loads seven effects into a SoundPool and keeps
 * their sample IDs in mSfxArray. It also reads the music and effect switches and volumes from the
 * default shared preferences. Music runs through one MediaPlayer whose completion listener calls
 * playNext, so the song list loops; resumeMusic starts it the first time and resumes it
 * afterwards. release frees both players and clears the singleton, so the next getInstance builds
 * a fresh one.
 */
package com.prinero.ursus.guessmynumber.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.preference.PreferenceManager;

import com.prinero.ursus.guessmynumber.R;

public class SoundManager {
	
	private Context mContext; // app context
	private MediaPlayer mMediaPlayer; // music player
	private SoundPool mSoundPool; // sound effects player
	private int[] mSfxArray; // array with all the sound effects
	private static SoundManager sInstance; // singleton instance
	/**
	 * When a song ends, playNext starts the following one and wraps to the start of mSongArray, so
	 * music repeats until it is paused, stopped or released.
	 */
	private MediaPlayer.OnCompletionListener mOnCompleteListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			playNext();
		}
	};
	/**
	 * The load listener sets this once any sample finishes loading, whatever its status, and
	 * release clears it; playSound plays nothing while it is false.
	 */
	private boolean mLoaded; // indicate when the soundpool have loaded
	private int[] mSongArray; // array of songs
	private boolean mSfxEnabled; // indicate if the sound effects will player
	private boolean mMusicEnabled; // indicate if the music will player
	/**
	 * Index of the next song to play in mSongArray; playNext resets it to 0 once it passes the
	 * end.
	 */
	private int mCurrentIndex;
	private float mSfxVolume;
	private boolean mMusicStarted; // indicate if the music started
	
	// Constants
	
	private static final int SFX_DIFFICULTY_BUTTON = 0;
	private static final int SFX_DIGIT_BUTTON = 1;
	private static final int SFX_BACK_BUTTON = 2;
	private static final int SFX_GUESS_DELETE_BUTTON = 3;
	private static final int SFX_GAME_WON = 4;
	private static final int SFX_GAME_OVER = 5;
	private static final int SFX_GENERAL_BUTTON = 6;

	
	public static SoundManager getInstance(Context context) {
		if (sInstance == null) {
			// Passing the application context rather than the caller's keeps the long-lived
			// singleton from referring to an Activity.
			sInstance = new SoundManager(context.getApplicationContext());
		}
		return sInstance;
	}
	
	private SoundManager(Context context) {
		mContext = context;
		
		// Sound Effects Player
		mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// The pool above can mix up to 10 effect streams on the music stream.
		mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				mLoaded = true;
			}
		});
		// Music Player
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(mOnCompleteListener);
		
		// The size 7 matches the SFX_ indexes 0 to 6; each slot holds the sample ID that load
		// returns, which playSound later passes to SoundPool.play.
		mSfxArray = new int[7];
		mSfxArray[SFX_DIFFICULTY_BUTTON] = mSoundPool.load(context, R.raw.startgame, 1);
		mSfxArray[SFX_DIGIT_BUTTON] = mSoundPool.load(context, R.raw.numberselectionbutton, 1);
		mSfxArray[SFX_BACK_BUTTON] = mSoundPool.load(context, R.raw.backbutton, 1);
		mSfxArray[SFX_GUESS_DELETE_BUTTON] = mSoundPool.load(context, R.raw.guess_deletebutton, 1);
		mSfxArray[SFX_GAME_WON] = mSoundPool.load(context, R.raw.winning, 1);
		mSfxArray[SFX_GAME_OVER] = mSoundPool.load(context, R.raw.gameover, 1);
		mSfxArray[SFX_GENERAL_BUTTON] = mSoundPool.load(context, R.raw.generalbutton, 1);
		
		mSongArray = new int[1];
		mSongArray[0] = R.raw.gmn_music;
		mCurrentIndex = 0;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Until the user saves other values, both switches default to on, effects to full volume
		// (1) and music to half volume (0.5).
		mMusicEnabled = prefs.getBoolean(Utils.PREFS_MUSIC, true);
		mSfxEnabled = prefs.getBoolean(Utils.PREFS_SFX, true);
		mSfxVolume = prefs.getFloat(Utils.PREFS_SFX_VOLUME, 1f);
		float musicVolume = prefs.getFloat(Utils.PREFS_MUSIC_VOLUME, 0.5f);
		mMediaPlayer.setVolume(musicVolume, musicVolume);
		mMusicStarted = false;
	}
	
	// Volume Controls
	
	public void setMusicVolume(float volume) {
		// Applies immediately to the player; unlike the effect volume, it is not stored in a
		// field, and neither setter writes preferences.
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(volume, volume);
		}
	}
	
	public void setSfxVolume(float volume) {
		mSfxVolume = volume;
	}
	
	// Music controls
	
	public void pauseMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}
	
	public void resumeMusic() {
		// Does nothing while music is disabled. The first call after creation, or after music was
		// switched off, goes through playNext to load and start a song; later calls resume the
		// paused player.
		if (mMusicEnabled) {
			if (!mMusicStarted) {
				playNext();
				
			} else if (mMediaPlayer != null){
				mMediaPlayer.start();
			}
		}
	}
	
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}
	
	private void playNext() {
		// With the single song, the index goes from 0 to 1 after playing; on the next call 1 >= 1
		// resets it to 0, so the same song plays again.
		if (mCurrentIndex >= mSongArray.length ) {
			mCurrentIndex = 0;
		}	
		playSong(mSongArray[mCurrentIndex++]);
		mMusicStarted = true;
	}
	
	private void playSong(int song) {
		if(mMusicEnabled) {
			try {
				AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(song);
				if (afd != null) {
					if (mMediaPlayer != null) {
						// reset puts the player back in its idle state, which setDataSource
						// requires; prepare here is synchronous, so start can follow directly.
						mMediaPlayer.reset();
						mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
					// The descriptor is closed even when no player exists; a failure to open, set
					// or prepare is logged and leaves the music silent.
					afd.close();
				}
			} catch (Exception e) {
				LOG.e(e);
			}
		}
	}

	// Individual sound playing
	
	public void playDifficultyClick() {
		playSound(mSfxArray[SFX_DIFFICULTY_BUTTON]);
	}
	
	public void playDigitClick() {
		playSound(mSfxArray[SFX_DIGIT_BUTTON]);
	}
	
	public void playBackClick() {
		playSound(mSfxArray[SFX_BACK_BUTTON]);
	}
	
	public void playGuessOrDeleteClick() {
		playSound(mSfxArray[SFX_GUESS_DELETE_BUTTON]);
	}
	
	public void playGameWon() {
		playSound(mSfxArray[SFX_GAME_WON]);
	}
	
	public void playGameOver() {
		playSound(mSfxArray[SFX_GAME_OVER]);
	}
	
	public void playGeneralButtonClick() {
		playSound(mSfxArray[SFX_GENERAL_BUTTON]);
	}
	
	// Other controls
	
	public void release() {
		// After release, both players are null; the singleton is dropped, so the next screen
		// makes a new one.
		sInstance = null;
		mMusicStarted = false;
		// Clearing mLoaded also stops playSound from reaching the pool after it has been nulled
		// below.
		mLoaded = false;
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
	
	// Properties
	
	public void setMusicEnabled(boolean enabled) {
		// The flag is stored first so that resumeMusic sees it; switching off stops playback
		// rather than pausing it.
		mMusicEnabled = enabled;
		if(enabled) {
			resumeMusic();
		} else if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			// a stopped player must be prepared again before it can start
			mMusicStarted = false;
		}
	}
	
	public void setSFXEnabled(boolean enabled) {
		mSfxEnabled = enabled;
	}
	
	// Utils
	
	private void playSound(int sound) {
		if(mSfxEnabled) {
			// The volume is read at play time, so setSfxVolume affects only effects started
			// afterwards; each effect plays once at normal rate with priority 1.
			float volume = mSfxVolume;
			if(mLoaded) {
				mSoundPool.play(sound, volume, volume, 1, 0, 1f);
			}
		}
	}
	
	
	
}
