package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.MyInputDialog;
import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private final Context app = TestSupport.app();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        TestSupport.freshHost();
    }

    private static void enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.findViewById(R.id.button).performClick();
        TestSupport.idle();
    }

    @Test
    public void firstStartAsksTheNameUntilItIsValidThenLaterStartsGreetAtOnce() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("sk");

        ActivityController<? extends Activity> first = TestSupport.launchApp();
        MenuActivity menu = (MenuActivity) first.get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof MyInputDialog);
        assertTrue(prompt.isShowing());

        enter(prompt, "Al");
        assertEquals(app.getString(R.string.error_register), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        enter(prompt, "Ursula");
        assertFalse(prompt.isShowing());
        assertEquals("Ursula", prefs.getString("name", null));
        assertEquals("SK", prefs.getString("country", null));
        assertEquals("Hi, Ursula", ((TextView) menu.findViewById(R.id.hiTextView)).getText().toString());

        // the player leaves the app with back; the process lives on until the next start
        menu.onBackPressed();
        first.pause().stop().destroy();
        int dialogs = ShadowDialog.getShownDialogs().size();
        MenuActivity again = (MenuActivity) TestSupport.launchApp().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("Hi, Ursula", ((TextView) again.findViewById(R.id.hiTextView)).getText().toString());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndTheMusicCreditABrowser() throws Exception {
        prefs.edit().putString("name", "Ursula").putString("country", "SK").commit();
        MenuActivity menu = (MenuActivity) TestSupport.launchApp().get();

        int[] buttons = { R.id.button_new_game, R.id.button_high_scores, R.id.button_settings, R.id.button_info };
        Class<?>[] screens = { DifficultyActivity.class, HighScoresActivity.class, SettingsActivity.class,
                AboutActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.music_by).performClick();
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().startsWith("https://"));
    }
}
