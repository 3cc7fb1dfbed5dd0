package com.rs.dhb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvidex.dhbplugin.common.LocalStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend stand-in on a free loopback port, the app pointed at it through its own
 * debug setting (test_base_url), and waits on the paused main looper.
 */
public final class AppRule {

    /**
     * Static, so the server is started once and reused by every later call in the same runtime.
     */
    private static ApiServer server;

    private AppRule() {
    }

    /** Starts the stand-in once and points the app at it, as the login screen's environment switch does. */
    public static void pointAppAtServer() {
        if (server == null) {
            // Started with port 0 and the stub data file; baseUrl() later reports the address
            // actually in use.
            server = ApiServer.start(0, "stubs/server/data.json");
        }
        // Written on every call, not only the first, so each test's app storage points at the
        // server.
        LocalStore.put(RuntimeEnvironment.getApplication(), "test_base_url", server.baseUrl());
    }

    /** Runs the main looper until the condition holds; HTTP answers are posted to it from OkHttp's threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Sets a 30-second deadline. The condition is checked before every pass, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs the tasks already posted to the main looper, and the short sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        // peek leaves the intent queued and the following get removes it, so a later call waits
        // for a new start.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the login form and taps the login button; privacy is ticked when asked. */
    public static void submitLogin(Activity login, String account, String password, boolean tickPrivacy) {
        ((EditText) login.findViewById(R.id.edt_username)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        if (tickPrivacy) {
            // performClick toggles the box, so this assumes it starts unticked.
            login.findViewById(R.id.id_private_cb).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Posts one call to the stand-in as the app does (form fields c, a, val) and returns its answer. */
    public static JsonObject call(String c, String a, String val) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Only val is URL-encoded; c and a are sent exactly as given.
            out.write(("c=" + c + "&a=" + a + "&val=" + URLEncoder.encode(val, "UTF-8")).getBytes("UTF-8"));
        }
        try (Reader in = new InputStreamReader(http.getInputStream(), "UTF-8")) {
            // The answer must be a JSON object, or getAsJsonObject throws.
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** The stand-in's in-memory state of an area (e.g. "pay"). */
    static JsonObject serverState(String area) {
        return server.state(area);
    }

    /** Signs in from the login screen and opens the client home it starts, with its config loaded. */
    public static com.rs.dhb.home.activity.HomeActivity signInToHome(String account) throws Exception {
        pointAppAtServer();
        // Cleared first, so the wait at the end passes only once this sign-in has loaded its
        // config again.
        com.rs.dhb.base.app.DhbApplication.appConfig = null;
        Activity login = open(com.rs.dhb.login.activity.LoginActivity.class, new Intent());
        submitLogin(login, account, "123456", true);
        com.rs.dhb.home.activity.HomeActivity home = open(com.rs.dhb.home.activity.HomeActivity.class, nextStarted(login));
        idleUntil(() -> com.rs.dhb.base.app.DhbApplication.appConfig != null);
        return home;
    }
}
