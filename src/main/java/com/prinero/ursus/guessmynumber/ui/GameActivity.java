/*
 * Runs one round of the number guessing game. The player types digits on two fan-shaped
 * UmbrellaView keypads and submits them against a random secret, getting a closer or farther hint
 * until the two match or a countdown runs out. A java.util.Timer ticks once a second on its own
 * thread. It lowers countdown only while gameState is RUNNING and posts the display update or
 * game-over handling to the UI thread, so gameState also works as the pause switch for the clock.
 * The pause and restart buttons, back presses and onPause move the state to PAUSED, and managed
 * dialogs then resume, restart through init, or finish. A win sends the difficulty and a score
 * based on steps to GameWonActivity.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.MyProptDialog;
import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.game.Difficulty;
import com.prinero.ursus.guessmynumber.game.EasyDifficulty;
import com.prinero.ursus.guessmynumber.game.GameState;
import com.prinero.ursus.guessmynumber.game.HardDifficulty;
import com.prinero.ursus.guessmynumber.game.MediumDifficulty;
import com.prinero.ursus.guessmynumber.umbrellaview.UmbrellaView;
import com.prinero.ursus.guessmynumber.util.SoundManager;
import com.prinero.ursus.guessmynumber.util.Utils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends BaseActivity implements UmbrellaView.OnSegmentSelectedListener
{
	/**
	 * Runs on the Timer thread and only changes countdown there; all view work goes through the
	 * runnable posted to the UI thread.
	 */
	private class TimerCountdown extends TimerTask
	{
		private Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// Game over fires once countdown drops below zero, not at zero, so 0 stays on
				// screen for one full tick. With countdown 30 and the first tick at delay 0, the
				// display reads 29, 28 ... 0 and the game ends on the tick thirty seconds after
				// scheduling. The state then leaves RUNNING, so later ticks stop lowering the
				// count and the dialog is shown only once.
				if (countdown < 0)
				{
					gameState = GameState.GAME_OVER;
					showDialog(DIALOG_GAME_OVER);
					mSoundManager.playGameOver();
				} else
				{
					updateTimerBar();
				}
			}
		};

		@Override
		public void run()
		{
			// Ticks in any other state are dropped, which is how pausing, winning or losing
			// freezes the clock without cancelling the Timer.
			if (gameState == GameState.RUNNING)
			{
				countdown--;
				runOnUiThread(runnable);
			}
		}
	}

	private static final int DIALOG_GAME_OVER = 0;
	private static final int DIALOG_GAME_WON = 1;
	private static final int DIALOG_GAME_PAUSED = 2;
	private static final int DIALOG_GAME_RESTART = 3;
	/**
	 * Vibrator pattern of alternating off and on times in milliseconds, starting with off: three
	 * 100 ms pulses with 100 ms gaps, played once (repeat index -1) on a win.
	 */
	private static final long[] VIBRATION_PATTERN = { 0, 100, 100, 100, 100, 100, 1000 };

	public static final String TAG = "MainActivity";

	/**
	 * Static, filled in onCreate from string resources and read by submitAnswer and showHint.
	 */
	private static String ANSWER_IS_CORRECT;
	private static String GUESSED_IS_BIT_BIGGER;
	private static String GUESSED_IS_MUCH_BIGGER;
	private static String GUESSED_IS_BIT_SMALLER;
	private static String GUESSED_IS_MUCH_SMALLER;

	/**
	 * The number the player is typing, built digit by digit; guessedNumber holds the secret it is
	 * compared with.
	 */
	private int answer;
	private int steps;
	private int countdown;
	private int guessedNumber;
	private int maxDigitsCount;
	private GameState gameState;
	private Difficulty difficulty;

	/**
	 * Set after each submission so the submitted value stays on screen until the next digit, which
	 * clears it first.
	 */
	private boolean resetPending;

	private TextView answerTextView;
	private TextView messageTextView;
	private TextView hintTextView;
	private TextView timerTextView;
	private Vibrator vibrator;
	private Timer timer;
	private Animation animation;

	private SoundManager mSoundManager;

	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Resources resources = getResources();

		ANSWER_IS_CORRECT = getString(R.string.answer_is_correct);
		GUESSED_IS_BIT_BIGGER = getString(R.string.guessed_is_bit_bigger);
		GUESSED_IS_MUCH_BIGGER = getString(R.string.guessed_is_much_bigger);
		GUESSED_IS_BIT_SMALLER = getString(R.string.guessed_is_bit_smaller);
		GUESSED_IS_MUCH_SMALLER = getString(R.string.guessed_is_much_smaller);

		((UmbrellaView) findViewById(R.id.umbrellaView_left)).setOrigin(UmbrellaView.BOTTOM_LEFT).setSegments(new String[] { "1", "2", "3", "4", "5" })
			.setControlSegmentName(resources.getString(R.string.delete))
			.setColor(resources.getColor(R.color.base_blue))
			.setStartAngle(-90)
			.setTotalSweepAngle(90)
			.setTouchCorrection(-180)
			.setOnSegmentSelectedListener(this);

		((UmbrellaView) findViewById(R.id.umbrellaView_right)).setOrigin(UmbrellaView.BOTTOM_RIGHT).setSegments(new String[] { "6", "7", "8", "9", "0" })
			.setControlSegmentName(resources.getString(R.string.guess))
			.setColor(resources.getColor(R.color.base_blue))
			.setStartAngle(180)
			.setTotalSweepAngle(90)
			.setTouchCorrection(180)
			.setOnSegmentSelectedListener(this);

		answerTextView = (TextView) findViewById(R.id.textview_answer);
		messageTextView = (TextView) findViewById(R.id.textview_message);
		hintTextView = (TextView) findViewById(R.id.textview_hint);
		timerTextView = (TextView) findViewById(R.id.textview_timer);

		findViewById(R.id.button_pause).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSoundManager.playGeneralButtonClick();
				gameState = GameState.PAUSED;
				showDialog(DIALOG_GAME_PAUSED);
			}
		});

		findViewById(R.id.button_restart).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSoundManager.playGeneralButtonClick();
				gameState = GameState.PAUSED;
				showDialog(DIALOG_GAME_RESTART);
			}
		});

		mSoundManager = getSoundManager();

		// Restored or fresh state must be loaded before the lines below, which read difficulty and
		// countdown.
		if (savedInstanceState != null)
		{
			reinit(savedInstanceState);
		} else
		{
			init(getIntent());
		}

		updateAnswerBar();
		updateTimerBar();
		messageTextView.setText(getString(R.string.message) + difficulty.getMaximalGuessedNumber());

		// Caps the typed input at the digit count of the maximum; a maximum of 100 allows 3
		// digits.
		maxDigitsCount = String.valueOf(difficulty.getMaximalGuessedNumber()).length();
		timer = new Timer();
		// The first tick runs at once, then one every 1000 ms; the Timer is cancelled only in
		// onDestroy.
		timer.schedule(new TimerCountdown(), 0, 1000);
	}

	private void submitAnswer()
	{
		// Every submission counts, the winning one included, and the total feeds the score in
		// handleGameWon.
		steps++;
		if (isGameWon())
		{
			gameState = GameState.GAME_WON;
			updateHintBar(ANSWER_IS_CORRECT);
			vibrator.vibrate(VIBRATION_PATTERN, -1);
			mSoundManager.playGameWon();
			showDialog(DIALOG_GAME_WON);
		} else
		{
			showHint();
		}
		resetPending = true;
	}

	/**
	 * Passes the difficulty and the score computed from steps to GameWonActivity, then finishes so
	 * back does not return to the finished round.
	 */
	private void handleGameWon()
	{
		Intent intent = new Intent(this, GameWonActivity.class);
		intent.putExtra(Utils.EXTRA_PLAYER_DIFFICULTY, difficulty.toInt());
		intent.putExtra(Utils.EXTRA_PLAYER_SCORE, Utils.calculateScore(steps, difficulty));
		startActivity(intent);
		notifyNavigatingToActivity();
		finish();
	}

	private boolean isGameWon()
	{
		return answer == guessedNumber;
	}

	private void showHint()
	{
		// The side comes from which value is larger and the size from the distance, with exactly
		// 10 still counting as close. With a secret of 40, typing 47 gives dx 7 with answer above
		// the secret, so GUESSED_IS_BIT_BIGGER; typing 20 gives dx 20, so GUESSED_IS_MUCH_SMALLER.
		int dx = Math.abs(guessedNumber - answer);
		if ((answer > guessedNumber))
		{
			updateHintBar(dx <= 10 ? GUESSED_IS_BIT_BIGGER : GUESSED_IS_MUCH_BIGGER);
		} else
		{
			updateHintBar(dx <= 10 ? GUESSED_IS_BIT_SMALLER : GUESSED_IS_MUCH_SMALLER);
		}
	}

	private void appendDigit(int digit)
	{
		// The pending reset happens here, not in submitAnswer, so the submitted number stays
		// visible. Backspace leaves the flag set, so an edited value is still cleared on the next
		// digit.
		if (resetPending)
		{
			reset();
			resetPending = false;
		}
		// Zero has length 1, so a leading 0 is absorbed: answer 0 plus digit 5 gives 5. With
		// maxDigitsCount 3, 123 rejects a fourth digit and stays 123.
		if (String.valueOf(answer).length() < maxDigitsCount)
		{
			answer = answer * 10 + digit;
			updateAnswerBar();
		}
	}

	private void backspace()
	{
		// Integer division drops the last digit, so 123 becomes 12; 0 stays 0.
		answer /= 10;
		updateAnswerBar();
	}

	private void reset()
	{
		answer = 0;
	}

	private void updateAnswerBar()
	{
		answerTextView.setText(String.valueOf(answer));
	}

	private void updateHintBar(String hint)
	{
		hintTextView.setText(hint);
		// Replays the fade-in every time, so a repeated identical hint still shows as new.
		hintTextView.startAnimation(animation);
	}

	private void updateTimerBar()
	{
		timerTextView.setText(getString(R.string.countdown) + (countdown));
	}

	/**
	 * Starts a fresh round from the launching intent; a missing difficulty extra falls back to 2,
	 * the medium level.
	 */
	private void init(Intent intent)
	{
		gameState = GameState.RUNNING;
		answer = 0;
		steps = 0;
		switch (intent.getIntExtra(Utils.EXTRA_DIFFICULTY, 2))
		{
			case 1:
				difficulty = new EasyDifficulty();
				break;
			case 2:
				difficulty = new MediumDifficulty();
				break;
			case 3:
				difficulty = new HardDifficulty();
				break;
		}
		countdown = difficulty.getCountdownTime();
		// nextInt yields 0 up to one less than the maximum, for example 0 to 99 for a maximum of
		// 100.
		guessedNumber = new Random().nextInt(difficulty.getMaximalGuessedNumber());
	}

	/**
	 * Keeps the running Timer: init sets the state back to RUNNING, and the next tick shows the
	 * new countdown less one.
	 */
	private void restart(Intent intent)
	{
		init(intent);
		updateAnswerBar();
		updateHintBar("");
	}

	/**
	 * Reads the keys written by onSaveInstanceState, so the two must change together.
	 */
	private void reinit(Bundle state)
	{
		gameState = (GameState) state.getSerializable("game_state");
		answer = state.getInt("answer");
		steps = state.getInt("steps");
		countdown = state.getInt("countdown");
		guessedNumber = state.getInt("guessed_number");
		difficulty = (Difficulty) state.getSerializable("difficulty");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reopens the pause dialog on return from the background, since onPause set PAUSED.
		if (gameState == GameState.PAUSED)
		{
			showDialog(DIALOG_GAME_PAUSED);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Any trip to the background pauses a running clock. onResume then shows the pause dialog so
		// the player chooses when to continue. A won or lost game keeps its state.
		if (gameState == GameState.RUNNING)
		{
			gameState = GameState.PAUSED;
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops the Timer thread so no tick posts work to a destroyed activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putSerializable("game_state", gameState);
		outState.putInt("answer", answer);
		outState.putInt("steps", steps);
		outState.putInt("countdown", countdown);
		outState.putInt("guessed_number", guessedNumber);
		outState.putSerializable("difficulty", difficulty);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed()
	{
		// Back during play pauses and shows the dialog; in any other state it leaves as usual.
		if (gameState == GameState.RUNNING)
		{
			mSoundManager.playBackClick();
			gameState = GameState.PAUSED;
			showDialog(DIALOG_GAME_PAUSED);
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onDigitSelected(View view, int digit)
	{
		mSoundManager.playDigitClick();
		vibrator.vibrate(8);
		appendDigit(digit);
	}

	@Override
	public void onControlSelected(View view)
	{
		mSoundManager.playGuessOrDeleteClick();
		vibrator.vibrate(15);
		// Both keypads share this listener, and the view id tells the delete side from the guess
		// side.
		if (view.getId() == R.id.umbrellaView_left)
		{
			backspace();
		} else if (view.getId() == R.id.umbrellaView_right)
		{
			submitAnswer();
		}
	}

	@Override
	public void onControlLongSelected(View view)
	{
		mSoundManager.playGuessOrDeleteClick();
		vibrator.vibrate(25);
		// Only the delete side clears the whole input on a long press; on the guess side it just
		// plays the sound and vibrates.
		if (view.getId() == R.id.umbrellaView_left)
		{
			reset();
			updateAnswerBar();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Managed dialogs are built once per id by showDialog and reused on later calls, so their
		// callbacks read the fields at click time.
		Dialog dialog = null;
		switch (id)
		{
			case DIALOG_GAME_OVER:
			{
				// On game over the positive callback restarts with the launching intent and the
				// negative one finishes the activity.
				dialog = new MyProptDialog(this, getString(R.string.dialog_title_game_over), getString(R.string.dialog_button_main_menu), getString(R.string.dialog_button_restart),
					new MyProptDialog.MyPromptDialogCallback()
					{
						@Override
						public void onPositiveButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							restart(getIntent());
						}

						@Override
						public void onNegativeButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							// Setting GAME_OVER before finish keeps the timer idle and stops
							// onPause from turning the state into PAUSED.
							gameState = GameState.GAME_OVER;
							notifyNavigatingToActivity();
							finish();
						}
					});
				break;
			}
			case DIALOG_GAME_WON:
			{
				// After a win the positive callback moves to the score screen and the negative one
				// starts a new round.
				dialog = new MyProptDialog(this, getString(R.string.dialog_title_game_won), getString(R.string.dialog_button_restart), getString(R.string.dialog_button_post_online),
					new MyProptDialog.MyPromptDialogCallback()
					{
						@Override
						public void onPositiveButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							handleGameWon();
						}

						@Override
						public void onNegativeButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							restart(getIntent());
						}
					});
				break;
			}
			case DIALOG_GAME_PAUSED:
			{
				// Resume only sets RUNNING again, and the next timer tick carries on from the
				// saved countdown.
				dialog = new MyProptDialog(this, getString(R.string.dialog_title_game_paused), getString(R.string.dialog_button_main_menu), getString(R.string.dialog_button_resume),
					new MyProptDialog.MyPromptDialogCallback()
					{
						@Override
						public void onPositiveButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							gameState = GameState.RUNNING;
						}

						@Override
						public void onNegativeButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							gameState = GameState.GAME_OVER;
							notifyNavigatingToActivity();
							finish();
						}
					});
				break;
			}
			case DIALOG_GAME_RESTART:
			{
				// Resume carries on with the current round; the negative callback restarts it.
				dialog = new MyProptDialog(this, getString(R.string.dialog_title_restart), getString(R.string.dialog_button_restart), getString(R.string.dialog_button_resume),
					new MyProptDialog.MyPromptDialogCallback()
					{
						@Override
						public void onPositiveButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							gameState = GameState.RUNNING;
						}

						@Override
						public void onNegativeButtonClicked()
						{
							mSoundManager.playGeneralButtonClick();
							restart(getIntent());
						}
					});
				break;
			}
		}
		// Prevent dialog dismiss when back button is pressed or touched outside
		// dialog
		dialog.setCancelable(false);
		return dialog;
	}
}
