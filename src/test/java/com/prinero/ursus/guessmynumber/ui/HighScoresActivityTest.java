package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;
import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ScoresProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoresActivityTest {

    private final Context app = TestSupport.app();

    @Before
    public void setUp() throws Exception {
        TestSupport.useServerStandIn();
        TestSupport.freshHost();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("name", "Ursula").commit();
    }

    private static Activity openFromMenu() throws Exception {
        Activity menu = TestSupport.launchApp().get();
        menu.findViewById(R.id.button_high_scores).performClick();
        return Robolectric.buildActivity(HighScoresActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
    }

    /** The page of the ViewPager whose title is the one given. */
    private View page(Activity scores, int title) {
        TestSupport.waitUntil(() -> ((ViewGroup) scores.findViewById(R.id.viewPager)).getChildCount() == 2);
        ViewGroup pager = (ViewGroup) scores.findViewById(R.id.viewPager);
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.title).equals(app.getString(title))) {
                return page;
            }
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows that the page's grid shows, once it shows any. */
    private static List<String> rows(View page) {
        GridView grid = (GridView) page.findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(text(row, R.id.textview_position) + " " + text(row, R.id.textview_name) + " "
                    + text(row, R.id.textview_country) + " " + text(row, R.id.textview_points) + " "
                    + text(row, R.id.textview_difficulty));
        }
        return rows;
    }

    @Test
    public void storedTopScoresAreListedByRankAndNoOwnScoresShowTheEmptyText() throws Exception {
        app.getContentResolver().bulkInsert(ScoresProvider.TOP_SCORES_URI, JsonParser.parseTopScores(
                "[{\"rank\":2,\"name\":\"Bob\",\"country\":\"CZ\",\"score\":900,\"difficulty\":1,\"created_at\":\"t\"},"
                        + "{\"rank\":1,\"name\":\"Ursula\",\"country\":\"SK\",\"score\":1920,\"difficulty\":2,\"created_at\":\"t\"}]"));

        Activity scores = openFromMenu();

        List<String> expected = new ArrayList<>();
        expected.add("01 Ursula / SK 1920 pts (Medium)");
        expected.add("02 Bob / CZ 900 pts (Easy)");
        assertEquals(expected, rows(page(scores, R.string.title_top_scores)));

        View mine = page(scores, R.string.title_my_scores);
        TestSupport.waitUntil(() -> mine.findViewById(R.id.textView_empty).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_my_scores), text(mine, R.id.textView_empty));
    }

    @Test
    public void withNoTopScoresStoredThePageFetchesThemFromTheServer() throws Exception {
        TestSupport.postToServer("Fetched", 2700, 3);
        JSONArray server = new JSONArray(TestSupport.callServer("/topscores", null));

        List<String> rows = rows(page(openFromMenu(), R.string.title_top_scores));

        assertEquals(server.length(), rows.size());
        for (int i = 0; i < server.length(); i++) {
            JSONObject row = server.getJSONObject(i);
            if (row.getString("name").equals("Fetched")) {
                assertTrue(rows.contains(String.format("%02d Fetched / SK 2700 pts (Hard)", row.getInt("rank"))));
            }
        }
    }
}
