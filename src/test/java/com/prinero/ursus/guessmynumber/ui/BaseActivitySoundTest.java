/*
 * Checks how the screens drive the shared SoundManager. Music keeps playing when the menu is
 * paused after opening Settings, stops when Settings is paused on its own, and starts again on
 * resume. A button click plays its effect at the saved volume, and plays nothing once effects are
 * switched off in Settings.
 */
package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.preference.PreferenceManager;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;
import com.prinero.ursus.guessmynumber.util.SoundManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitySoundTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshHost();
        // The preferences are written before any activity starts, so the saved effects volume of
        // 0.4 is in place when sounds are set up.
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putString("name", "Ursula")
                .putFloat("sfx_volume", 0.4f).commit();
    }

    @Test
    public void musicPlaysOnResumeAndPausesOnlyWhenTheAppIsLeft() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        SoundManager sound = SoundManager.getInstance(menu.get());
        assertTrue(sound.isPlaying());

        // The click to Settings comes before the pause, and with it the menu's pause and stop
        // leave the music playing.
        menu.get().findViewById(R.id.button_settings).performClick();
        menu.pause().stop();
        assertTrue(sound.isPlaying());

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.pause();
        assertFalse(sound.isPlaying());
        settings.resume();
        assertTrue(sound.isPlaying());

        // Releases the player and switches music off at the end, so the playing player is not left
        // running.
        sound.release();
        sound.setMusicEnabled(false);
    }

    @Test
    public void aClickPlaysItsEffectAtTheSavedVolumeOnlyWhileEffectsAreOn() throws Exception {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // mSoundPool is private and is read by reflection. Marking the button sound as loaded
        // stands in for the platform's load callback.
        ShadowSoundPool pool = shadowOf((SoundPool) TestSupport.field(SoundManager.getInstance(menu), "mSoundPool"));
        pool.notifyResourceLoaded(R.raw.generalbutton, true);

        menu.findViewById(R.id.button_info).performClick();
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.generalbutton);
        assertEquals(1, played.size());
        // 0.4 is the sfx_volume saved in setUp, compared within 0.001.
        assertEquals(0.4f, played.get(0).leftVolume, 0.001);

        // This separate Settings screen shares the same SoundManager, so one click on its effects
        // checkbox turns effects off for the menu too.
        Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.sfxCheckBox).performClick();
        // Drops the earlier playback, so the next check sees only the new click.
        pool.clearPlayed();
        menu.findViewById(R.id.button_info).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.generalbutton));
    }
}
