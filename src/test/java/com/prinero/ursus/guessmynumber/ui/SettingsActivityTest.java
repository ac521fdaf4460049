package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;
import com.prinero.ursus.guessmynumber.util.SoundManager;
import com.prinero.ursus.guessmynumber.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshHost();
    }

    @Test
    public void switchesAndVolumesAreSavedAppliedAndShownAgain() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TestSupport.app());
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SoundManager sound = SoundManager.getInstance(settings);
        assertTrue(sound.isPlaying());

        settings.findViewById(R.id.musicCheckBox).performClick();
        assertFalse(prefs.getBoolean(Utils.PREFS_MUSIC, true));
        assertFalse(sound.isPlaying());

        ((SeekBar) settings.findViewById(R.id.musicSeekBar)).setProgress(75);
        assertEquals(0.75f, prefs.getFloat(Utils.PREFS_MUSIC_VOLUME, 0), 0.001);
        assertEquals(0.75f, shadowOf((MediaPlayer) TestSupport.field(sound, "mMediaPlayer")).getLeftVolume(), 0.001);

        ((SeekBar) settings.findViewById(R.id.sfxSeekBar)).setProgress(30);
        assertEquals(0.3f, prefs.getFloat(Utils.PREFS_SFX_VOLUME, 0), 0.001);
        assertEquals(0.3f, (Float) TestSupport.field(sound, "mSfxVolume"), 0.001);

        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.musicCheckBox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.sfxCheckBox)).isChecked());
        assertEquals(75, ((SeekBar) again.findViewById(R.id.musicSeekBar)).getProgress());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sfxSeekBar)).getProgress());
        assertFalse(sound.isPlaying());
    }
}
