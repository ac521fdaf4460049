package com.prinero.ursus.guessmynumber.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.prinero.ursus.guessmynumber.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoresProviderTest {

    private static final String TOP = "[{\"rank\":1,\"name\":\"Ursula\",\"country\":\"SK\",\"score\":1920,\"difficulty\":2,\"created_at\":\"t\"},"
            + "{\"rank\":2,\"name\":\"Bob\",\"country\":\"CZ\",\"score\":900,\"difficulty\":1,\"created_at\":\"t\"}]";

    private final ContentResolver resolver = TestSupport.app().getContentResolver();

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void topAndMyRowsStayApartAndOnlyTheListAskedForIsDeleted() {
        resolver.bulkInsert(ScoresProvider.TOP_SCORES_URI, JsonParser.parseTopScores(TOP));
        resolver.bulkInsert(ScoresProvider.MY_SCORES_URI, JsonParser.parseMyScores(
                "[{\"rank\":7,\"score\":500,\"difficulty\":1,\"created_at\":\"t\"}]"));
        assertEquals(2, count(ScoresProvider.TOP_SCORES_URI));
        assertEquals(1, count(ScoresProvider.MY_SCORES_URI));

        assertEquals(2, resolver.delete(ScoresProvider.TOP_SCORES_URI, null, null));
        assertEquals(0, count(ScoresProvider.TOP_SCORES_URI));
        assertEquals(1, count(ScoresProvider.MY_SCORES_URI));
    }

    @Test
    public void anotherUriGivesMinusOneOrNull() {
        Uri other = Uri.parse(ScoresProvider.AUTHORITY + "/other");
        assertEquals(-1, resolver.delete(other, null, null));
        assertEquals(-1, resolver.bulkInsert(other, JsonParser.parseTopScores(TOP)));
        assertNull(resolver.query(other, null, null, null, null));
    }
}
