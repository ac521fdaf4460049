/*
 * Checks that the "top_scores" and "my_scores" push messages make GCMIntentService replace the
 * rows stored in ScoresProvider with the local game server's answer. The test registers two
 * players, stores the first player's token in preferences and seeds a stale top row. It then
 * delivers each message and polls the provider until its rows, reduced to "rank name points"
 * strings, equal the server's answer parsed by the same JsonParser.
 */
package com.prinero.ursus.guessmynumber;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ScoresProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private final ContentResolver resolver = TestSupport.app().getContentResolver();

    @Before
    public void setUp() throws Exception {
        // This must come before ServerManager is first loaded, so that the service talks to the
        // local server.
        TestSupport.useServerStandIn();
    }

    /** Delivers a GCM message to the app's service, as Android would. */
    private static void deliver(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        // Drives the service lifecycle directly with the receive intent, with flags 0 and start id
        // 1, as the system would on delivery.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    private List<String> stored(Uri uri) {
        List<String> rows = new ArrayList<>();
        // No sort order is given, so the rows come back in the provider's order, and the list
        // comparison also checks that order.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getInt(cursor.getColumnIndex("rank")) + " " + cursor.getString(cursor.getColumnIndex("name"))
                        + " " + cursor.getInt(cursor.getColumnIndex("points")));
            }
        }
        return rows;
    }

    private static List<String> rows(ContentValues[] values) {
        List<String> rows = new ArrayList<>();
        for (ContentValues row : values) {
            rows.add(row.getAsInteger("rank") + " " + row.getAsString("name") + " " + row.getAsInteger("points"));
        }
        return rows;
    }

    @Test
    public void messagesReplaceTheStoredTopAndMyScoresWithTheServers() throws Exception {
        String token = TestSupport.postToServer("Pusher", 1500, 2);
        TestSupport.postToServer("Other", 800, 1);
        PreferenceManager.getDefaultSharedPreferences(TestSupport.app()).edit().putString("token", token).commit();
        // The server has no entry for this old row. If the service appended rows instead of
        // replacing them, the equality below would never hold.
        resolver.bulkInsert(ScoresProvider.TOP_SCORES_URI, JsonParser.parseTopScores(
                "[{\"rank\":1,\"name\":\"Old\",\"country\":\"SK\",\"score\":99999,\"difficulty\":1,\"created_at\":\"t\"}]"));

        List<String> top = rows(JsonParser.parseTopScores(TestSupport.callServer("/topscores", null)));
        deliver("top_scores");
        TestSupport.waitUntil(() -> stored(ScoresProvider.TOP_SCORES_URI).equals(top));

        List<String> mine = rows(JsonParser.parseMyScores(TestSupport.callServer("/myscores/" + token, null)));
        // Pusher posted a single score, so the server answers with exactly one row for that token.
        // Any of Other's scores in the stored list would therefore fail the comparison.
        assertEquals(1, mine.size());
        deliver("my_scores");
        TestSupport.waitUntil(() -> stored(ScoresProvider.MY_SCORES_URI).equals(mine));
    }
}
