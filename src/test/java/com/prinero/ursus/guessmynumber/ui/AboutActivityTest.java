/*
 * Opens AboutActivity and checks the version label. It then clicks each link button and reads the
 * next started intent: three must be ACTION_VIEW intents for their matching address. The share
 * button must start a chooser titled with the share_with string, whose wrapped ACTION_SEND intent
 * carries the store address as its text.
 */
package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Both the rate button and the shared text use this address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.prinero.ursus.guessmynumber";

    @Test
    public void showsTheVersionAndOpensLinksSharesAndRates() throws Exception {
        TestSupport.freshHost();
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());

        // links and urls are paired by index.
        int[] links = { R.id.devButton, R.id.musicButton, R.id.rateButton };
        String[] urls = { "http://developer.example/", "http://music.example/", STORE };
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each click is
            // checked against its own intent only.
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        about.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(about.getString(R.string.share_with), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
