package com.prinero.ursus.guessmynumber.util;

import static org.junit.Assert.assertEquals;

import com.prinero.ursus.guessmynumber.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    /** Writes down each callback as "method code: kind". */
    private final List<String> calls = new ArrayList<>();
    private final ServerManager.AsyncCallback callback = new ServerManager.AsyncCallback() {
        @Override
        public void onError(int method, String errorMsg) {
            calls.add(method + ": error " + errorMsg);
        }

        @Override
        public void onException(int method, String exceptionMsg) {
            calls.add(method + ": exception");
        }

        @Override
        public void onSuccess(int method, String msg) {
            calls.add(method + ": success");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.useServerStandIn();
    }

    @Test
    public void aReplyWithAnErrorTextReachesOnErrorOnly() {
        ServerManager.getInstance().postScores("no-such-player", 1900, 2, callback);
        TestSupport.waitUntil(() -> !calls.isEmpty());
        TestSupport.idle();
        assertEquals("[-2: error unknown player]", calls.toString());
    }

    @Test
    public void aServerThatDoesNotAnswerReachesOnException() throws Exception {
        TestSupport.withServerDown(() -> {
            ServerManager.getInstance().getTopScores(callback);
            TestSupport.waitUntil(() -> !calls.isEmpty());
        });
        assertEquals("[-3: exception]", calls.toString());
    }
}
