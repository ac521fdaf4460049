package com.prinero.ursus.guessmynumber.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void rowsBeforeAMalformedOneAreKept() {
        ContentValues[] rows = JsonParser.parseTopScores(
                "[{\"rank\":1,\"name\":\"Ursula\",\"country\":\"SK\",\"score\":1920,\"difficulty\":2,\"created_at\":\"t\"},"
                        + "{\"rank\":2,\"name\":\"Bob\"},"
                        + "{\"rank\":3,\"name\":\"Eve\",\"country\":\"AT\",\"score\":800,\"difficulty\":1,\"created_at\":\"t\"}]");
        assertEquals(1, rows.length);
        assertEquals("Ursula", rows[0].getAsString(ScoresProvider.COLUMN_NAME));
    }

    @Test
    public void aBodyThatIsNotJsonGivesNoRows() {
        assertEquals(0, JsonParser.parseTopScores("<html>Bad gateway</html>").length);
        assertEquals(0, JsonParser.parseMyScores("").length);
    }
}
