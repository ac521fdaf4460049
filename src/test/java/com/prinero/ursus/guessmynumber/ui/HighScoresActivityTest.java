package com.prinero.ursus.guessmynumber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prinero.ursus.guessmynumber.GCMIntentService;
import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.TestSupport;
import com.prinero.ursus.guessmynumber.util.JsonParser;
import com.prinero.ursus.guessmynumber.util.ScoresProvider;
import com.prinero.ursus.guessmynumber.util.ServerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
            ViewGroup row = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                texts.append(j == 0 ? "" : " ").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    @Test
    public void storedTopScoresAreListedAndOwnScoresAppearWhenAPushStoresThem() throws Exception {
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

        String token = TestSupport.postToServer("Ursula", 990, 1);
        TestSupport.callServer("/postscore", "player_id=" + token + "&score=1994&difficulty=2");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("token", token).commit();
        Robolectric.buildService(GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "my_scores")).create().startCommand(0, 1);

        List<String> own = rows(mine);
        assertEquals(2, own.size());
        assertTrue(own.get(0), own.get(0).matches("\\d\\d 1994 pts \\(Medium\\)"));
        assertTrue(own.get(1), own.get(1).matches("\\d\\d 990 pts \\(Easy\\)"));
        assertEquals(View.GONE, mine.findViewById(R.id.textView_empty).getVisibility());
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

    @Test
    public void anAnswerThatArrivesAfterThePageIsLeftIsDropped() {
        ActivityController<HighScoresActivity> screen = Robolectric.buildActivity(HighScoresActivity.class).setup();
        page(screen.get(), R.string.title_top_scores);
        ScoresFragment top = (ScoresFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        screen.pause().stop().destroy();

        top.onSuccess(ServerManager.TOP_SCORES_METHOD,
                "[{\"rank\":1,\"name\":\"Late\",\"country\":\"SK\",\"score\":900,\"difficulty\":1,\"created_at\":\"t\"}]");
        top.onError(ServerManager.TOP_SCORES_METHOD, "down");
        top.onException(ServerManager.TOP_SCORES_METHOD, "timeout");
    }
}
