/*
 * Opens GameWonActivity with the score and difficulty extras that GameActivity passes, runs any
 * GCM service it starts, and checks the ranking grid built from the local game server's answer.
 * The first test covers a first win, after which a player token is stored and the device counts as
 * registered on the server. It then covers a second win during a rotation, which starts no service
 * and keeps the same token. The second test stores a token the server refuses and expects the
 * error text shown in place of the grid.
 */
package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.prinero.ursus.guessmynumber.GCMIntentService;
import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameWonActivityTest {

    private final Context app = TestSupport.app();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the app first loads ServerManager. The name and country
        // saved below are what the player is registered with.
        TestSupport.useServerStandIn();
        TestSupport.freshHost();
        prefs.edit().putString("name", "Winner").putString("country", "SK").commit();
    }

    /** Opens the screen with the extras that GameActivity gives it. */
    private static Activity won(int score, int difficulty) {
        Intent intent = new Intent(TestSupport.app(), GameWonActivity.class);
        intent.putExtra("player_difficulty", difficulty);
        intent.putExtra("player_score", score);
        return Robolectric.buildActivity(GameWonActivity.class, intent).setup().get();
    }

    /** Runs the service that the app started, as Android would. */
    private void runStartedService() {
        // Robolectric only queues started services, so the test takes the queued intent and runs
        // the service itself.
        Intent service = shadowOf((android.app.Application) app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
    }

    /** The ranking row that shows the score given, once the grid shows it. */
    private static View rowOf(Activity screen, int score) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() > 0);
        View found = null;
        for (int i = 0; i < grid.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position.
            View row = grid.getAdapter().getView(i, null, grid);
            // The player's row is the one whose background was created from R.drawable.gradient,
            // and the assertNull below allows only one such row.
            boolean mine = row.getBackground() != null
                    && shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.gradient;
            String points = ((TextView) row.findViewById(R.id.textview_points)).getText().toString();
            if (mine) {
                assertNull("one row is the player's", found);
                found = row;
                assertEquals(score + " pts", points);
            }
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void aFirstWinRegistersThenPostsAndALaterOnePostsAtOnce() {
        Activity first = won(2994, 3);
        runStartedService();
        View row = rowOf(first, 2994);
        assertEquals("Winner", ((TextView) row.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("(Hard)", ((TextView) row.findViewById(R.id.textview_difficulty)).getText().toString());
        String token = prefs.getString("token", null);
        assertNotNull(token);
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        // the device turns while the second post is under way
        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height swap along with the landscape orientation.
        turned.screenWidthDp = app.getResources().getConfiguration().screenHeightDp;
        turned.screenHeightDp = app.getResources().getConfiguration().screenWidthDp;
        ActivityController<GameWonActivity> turning = Robolectric.buildActivity(GameWonActivity.class,
                first.getIntent().putExtra("player_score", 1996).putExtra("player_difficulty", 2)).create();
        // The configuration change recreates the activity, and turning.get() then returns the new
        // instance.
        turning.configurationChange(turned);
        Activity second = turning.get();
        // With a token already stored, no service start is queued for the second win.
        assertNull(shadowOf((android.app.Application) app).getNextStartedService());
        GridView grid = (GridView) second.findViewById(R.id.gridView);
        // the higher first score heads the list; a reused row of the player's loses the highlight
        assertNull(grid.getAdapter().getView(0, rowOf(second, 1996), grid).getBackground());
        assertEquals(token, prefs.getString("token", null));
    }

    @Test
    public void aRefusedPostShowsTheErrorInPlaceOfTheGrid() {
        // Registers with GCM and runs the service until a registration id exists, then marks the
        // device as registered on the server, so that the win screen goes straight to posting.
        GCMRegistrar.register(app, "sender");
        runStartedService();
        TestSupport.waitUntil(() -> !GCMRegistrar.getRegistrationId(app).isEmpty());
        GCMRegistrar.setRegisteredOnServer(app, true);
        // No player on the server has this token, so the post is refused.
        prefs.edit().putString("token", "not-a-player").commit();

        Activity screen = won(2994, 3);
        TextView empty = (TextView) screen.findViewById(R.id.textView_empty);
        // The error appears only after the post returns, so the test polls for it.
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error_unable_to_post), empty.getText().toString());
        // The grid is hidden entirely, not just left empty.
        assertEquals(View.GONE, screen.findViewById(R.id.gridView).getVisibility());
    }
}
