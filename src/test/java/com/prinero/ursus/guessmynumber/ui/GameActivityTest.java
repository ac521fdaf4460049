/*
 * Plays GameActivity rounds by touch. A round is either started from the difficulty screen or
 * restored from a Bundle with a chosen hidden number and countdown. Digits are entered by touching
 * computed points on the two umbrella views, and the checks read the answer, hint, timer and
 * dialog title texts. The cases cover near and far hints, the digit limit, deleting and clearing,
 * the won and game-over dialogs, and the clock stopping behind the pause, restart and back
 * dialogs.
 */
package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;
import com.prinero.ursus.guessmynumber.game.EasyDifficulty;
import com.prinero.ursus.guessmynumber.game.GameState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Set by startFromDifficulty or restore. tearDown uses it, so every test must call one of
     * them.
     */
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshHost();
    }

    @After
    public void tearDown() {
        // stops the round's timer thread
        game.pause().stop().destroy();
    }

    /** Starts GameActivity as the difficulty screen's button does. */
    private GameActivity startFromDifficulty(int button) {
        DifficultyActivity difficulty = Robolectric.setupActivity(DifficultyActivity.class);
        difficulty.findViewById(button).performClick();
        // The intent started by the difficulty button carries the difficulty extra into the game.
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(difficulty).getNextStartedActivity()).setup();
        return game.get();
    }

    /** Restores an easy round (numbers below 100) with the hidden number and countdown given. */
    private GameActivity restore(int hidden, int countdown) {
        Bundle state = new Bundle();
        state.putSerializable("game_state", GameState.RUNNING);
        state.putInt("countdown", countdown);
        state.putInt("guessed_number", hidden);
        state.putSerializable("difficulty", new EasyDifficulty());
        // setup(state) passes the bundle to onCreate and to the restore step as saved instance
        // state, so the activity gets the round described by these keys.
        game = Robolectric.buildActivity(GameActivity.class).setup(state);
        return game.get();
    }

    private Bundle savedState() {
        Bundle state = new Bundle();
        // The hidden number is not on screen, so it is read from the state the activity saves
        // under guessed_number.
        game.saveInstanceState(state);
        return state;
    }

    private String text(int id) {
        return ((TextView) game.get().findViewById(id)).getText().toString();
    }

    /**
     * Touches the umbrella view at the angle given (degrees, as the view measures it from its
     * corner) and at the middle of its digit ring or of its control arc; holds as long as given.
     */
    private void touch(int view, double angle, boolean control, long holdMillis) throws InterruptedException {
        View umbrella = game.get().findViewById(view);
        int size = umbrella.getHeight();
        int controlRadius = size - 7;
        int outer = controlRadius / 5 * 4;
        // The touch lands midway through the control arc (outer to controlRadius) or the digit
        // ring (a quarter of controlRadius to outer). For size 207: controlRadius is 200 and outer
        // is 160, so a control touch is at radius 180 and a digit touch at (160 + 50) / 2 = 105.
        double radius = control ? (outer + controlRadius) / 2.0 : (outer + controlRadius / 4) / 2.0;
        // The left view's corner is at x 0 and the right view's at x size, both at y size. Because
        // the cosine is subtracted, angles above 90 on the left and below 90 on the right land
        // inside the view.
        float x = (float) ((view == R.id.umbrellaView_left ? 0 : size) - radius * Math.cos(Math.toRadians(angle)));
        float y = (float) (size - radius * Math.sin(Math.toRadians(angle)));
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and UP comes after the hold. A hold longer than the
        // long-press timeout makes a long press.
        umbrella.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMillis);
        umbrella.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
    }

    /** Types a number: 1 to 5 sit on the left view from its top, 6 to 9 and 0 on the right from its side. */
    private void type(int number) throws InterruptedException {
        for (char c : String.valueOf(number).toCharArray()) {
            int digit = c - '0';
            if (digit >= 1 && digit <= 5) {
                // Digits sit 18 degrees apart: 1 at 99 and 5 at 171 on the left; on the right, 6
                // at 9, 9 at 63 and 0 at 81.
                touch(R.id.umbrellaView_left, 99 + 18 * (digit - 1), false, 0);
            } else {
                touch(R.id.umbrellaView_right, 9 + 18 * (digit == 0 ? 4 : digit - 6), false, 0);
            }
        }
    }

    private void guess() throws InterruptedException {
        // The right view's control arc at 45 degrees submits the entry.
        touch(R.id.umbrellaView_right, 45, true, 0);
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This is null when no dialog has been shown or the latest one is closed.
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString() : null;
    }

    @Test
    public void theHardButtonStartsARoundUpTo1000() {
        GameActivity activity = startFromDifficulty(R.id.button_hard);
        // The hard button passes difficulty 3 in the intent.
        assertEquals(3, activity.getIntent().getIntExtra("difficulty", 0));
        assertEquals("Guess a number below 1000", text(R.id.textview_message));
    }

    @Test
    public void aRoundHintsAWrongGuessAndPostsTheWonScore() throws Exception {
        GameActivity activity = startFromDifficulty(R.id.button_hard);
        int hidden = savedState().getInt("guessed_number");

        // The wrong guess is always exactly 500 away from the hidden number, for example hidden
        // 730 gives 230, so the hint must be a "much" one.
        int wrong = (hidden + 500) % 1000;
        type(wrong);
        assertEquals(String.valueOf(wrong), text(R.id.textview_answer));
        guess();
        assertEquals(activity.getString(wrong > hidden ? R.string.guessed_is_much_bigger
                : R.string.guessed_is_much_smaller), text(R.id.textview_hint));

        type(hidden);
        guess();
        assertEquals(activity.getString(R.string.dialog_title_game_won), dialogTitle());
        // Pausing and resuming must keep the won dialog showing.
        game.pause().resume();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.dialog_title_game_won), dialogTitle());

        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRight).performClick();
        Intent won = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWonActivity.class.getName(), won.getComponent().getClassName());
        // The expected points are (1000 - 2) * 3 = 2994, the score the GameWonActivity tests also
        // use.
        assertEquals((1000 - 2) * 3, won.getIntExtra("player_score", -1));
        assertEquals(3, won.getIntExtra("player_difficulty", -1));
    }

    @Test
    public void aRestoredRoundWhoseTimeRunsOutEndsInGameOver() {
        GameActivity activity = restore(50, 1);
        // A countdown of 1 runs out on the round's own timer, so the test polls for the game-over
        // dialog.
        TestSupport.waitUntil(() -> activity.getString(R.string.dialog_title_game_over).equals(dialogTitle()));
    }

    @Test
    public void aDistanceOfTenOrLessIsABitAndMoreIsMuch() throws Exception {
        GameActivity activity = restore(50, 500);
        // With hidden 50, guesses 60 and 40 are ten away and get "bit" hints, while 61 and 39 are
        // eleven away and get "much" hints.
        int[] guesses = { 60, 61, 40, 39 };
        int[] hints = { R.string.guessed_is_bit_bigger, R.string.guessed_is_much_bigger,
                R.string.guessed_is_bit_smaller, R.string.guessed_is_much_smaller };
        for (int i = 0; i < guesses.length; i++) {
            type(guesses[i]);
            guess();
            assertEquals(activity.getString(hints[i]), text(R.id.textview_hint));
        }
    }

    @Test
    public void theEntryStopsAtTheMaximumsDigitsAndANewEntryStartsAfterAGuess() throws Exception {
        restore(50, 500);
        // The easy entry keeps three digits, so the fourth is dropped: typing 1234 shows 123.
        type(1234);
        assertEquals("123", text(R.id.textview_answer));
        guess();
        // A guess leaves the entry shown, but the next digit starts a new entry instead of
        // appending.
        assertEquals("123", text(R.id.textview_answer));
        type(7);
        assertEquals("7", text(R.id.textview_answer));
    }

    @Test
    public void theLeftControlArcDeletesADigitAndALongPressClearsTheEntry() throws Exception {
        restore(50, 500);
        type(123);
        // 135 degrees on the left control arc deletes the last digit.
        touch(R.id.umbrellaView_left, 135, true, 0);
        assertEquals("12", text(R.id.textview_answer));
        // Holding 100 ms past the long-press timeout clears the entry to 0.
        touch(R.id.umbrellaView_left, 135, true, ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("0", text(R.id.textview_answer));
    }

    @Test
    public void pauseRestartAndBackStopTheClockAndResumeStartsIt() throws Exception {
        GameActivity activity = restore(50, 500);
        int[] titles = { R.string.dialog_title_game_paused, R.string.dialog_title_restart,
                R.string.dialog_title_game_paused };
        for (int i = 0; i < titles.length; i++) {
            // i picks the action (pause, restart, then back), and each is checked against
            // titles[i].
            if (i == 0) {
                activity.findViewById(R.id.button_pause).performClick();
            } else if (i == 1) {
                activity.findViewById(R.id.button_restart).performClick();
            } else {
                activity.onBackPressed();
            }
            TestSupport.idle();
            assertEquals(activity.getString(titles[i]), dialogTitle());
            // a tick that began before the pause may still be on its way
            Thread.sleep(50);
            TestSupport.idle();
            String stopped = text(R.id.textview_timer);
            // If the clock were still running, the timer text would change during this 1.2 s wait.
            Thread.sleep(1200);
            TestSupport.idle();
            assertEquals(stopped, text(R.id.textview_timer));

            // buttonRight on each dialog lets the clock run again, which the test confirms by
            // waiting for the timer text to change.
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonRight).performClick();
            TestSupport.waitUntil(() -> !stopped.equals(text(R.id.textview_timer)));
        }
    }
}
