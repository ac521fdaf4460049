package com.prinero.ursus.guessmynumber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prinero.ursus.guessmynumber.util.SoundManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.GameServer;

/**
 * What the tests share: starting the app as the launcher does, settling the main looper, waiting
 * for background work, the game server stand-in, and a fresh host for each test.
 */
public final class TestSupport {

    /**
     * Shared by every test in the JVM. withServerDown replaces it with a restarted server.
     */
    private static HttpServer standIn;

    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names for the launcher. */
    public static ActivityController<? extends Activity> launchApp() throws ClassNotFoundException {
        // The manifest must name a launcher activity; otherwise launch is null and the next line
        // throws.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(activity, launch).setup();
        idle();
        return started;
    }

    public static void idle() {
        // Runs the tasks already queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads work, settling the main looper, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 seconds, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            // Checked after idle(), so results posted to the main thread count.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restoring the flag makes each later sleep throw at once. The loop then polls
                // without pause until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 seconds");
    }

    /**
     * Starts the game server stand-in once for all tests and points ServerManager at it; call it
     * before ServerManager is first loaded.
     */
    public static HttpServer useServerStandIn() throws IOException {
        // Port 0 lets the system pick a free port.
        if (standIn == null) {
            standIn = GameServer.start(0);
            System.setProperty("gmn.base_url", "http://127.0.0.1:" + standIn.getAddress().getPort() + "/gmn");
        }
        return standIn;
    }

    /** Stops the server stand-in, so that it does not answer, and starts it again after the run. */
    public static void withServerDown(Runnable run) throws IOException {
        // Starts a server first if there is none, so there is one to stop. Its port is kept for
        // the restart.
        int port = useServerStandIn().getAddress().getPort();
        // A delay of 0 stops at once without waiting for open exchanges.
        standIn.stop(0);
        try {
            run.run();
        } finally {
            // Same port, so the base URL already set stays valid. Being in finally, later tests
            // find the server even if run throws.
            standIn = GameServer.start(port);
        }
    }

    /** Asks the server stand-in directly: a POST of the form given, or a GET without one. */
    public static String callServer(String path, String form) throws IOException {
        // Needs gmn.base_url, which useServerStandIn sets.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gmn.base_url") + path)
                .openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // The form goes out as given, so callers must URL-encode values themselves.
                // Characters outside Latin-1 become '?'.
                out.write(form.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        // An HTTP error status makes getInputStream throw an IOException instead of giving the
        // body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a player on the server stand-in and posts a score; gives the player's token. */
    public static String postToServer(String name, int score, int difficulty) throws Exception {
        // name is sent without encoding. The answer holds the token under "success".
        String token = new JSONObject(callServer("/register", "name=" + name + "&country=SK&gcm_id=test"))
                .getJSONObject("success").getString("token");
        callServer("/postscore", "player_id=" + token + "&score=" + score + "&difficulty=" + difficulty);
        return token;
    }

    /** A private field of the object given, such as SoundManager's players. */
    public static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Before each test: the host's media player, where every sound lasts a second, and a fresh
     * SoundManager, since the singleton outlives a test.
     */
    public static void freshHost() throws ReflectiveOperationException {
        // Every data source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field instance = SoundManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null. The next getInstance builds a new
        // SoundManager.
        instance.set(null, null);
    }
}
