/*
 * Base class for the app's Robolectric tests. Before each test it points AppConfig at the local
 * API replacement and clears the app's static state, so each test sees a fresh install. Its
 * helpers sign in by writing preferences, drive the web sign-in, launch activities, drain the main
 * looper and lay lists out so their rows can be clicked. Because launch calls idle, AsyncTask
 * results and delayed posts have already landed before a test makes its assertions.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import instagram.InstagramApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the Instagram API replacement of stubs/, with a fresh
 * install (no preferences, no database) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * These are the account and session that the replacement serves; openHome and AppLauncher sign
     * in with them.
     */
    static final String VIEWER = "1001";
    static final String VIEWER_SESSION = "session-1001";
    static InstagramApiServer server;

    MyApplication app;

    @Before
    public void freshInstall() throws Exception {
        // The server is started on the first test and reused for as long as the static field holds
        // it.
        if (server == null) {
            server = InstagramApiServer.start();
        }
        // This is set again for every test, because the app reads these values from static fields.
        AppConfig.API_URL = server.apiUrl();
        // The counter starts at 1, which AdsTest's counting relies on.
        AppConfig.ADS_COUNTER = 1;
        AppConfig.APP_VERSION = "1.1";
        // The app keeps these in static fields across screens; a new install starts without them.
        InstagramApi.setDsUserId(null);
        InstagramApi.setSessionId(null);
        // DatabaseHelper's singleton is cleared through reflection on its instance field, so the
        // next getInstance opens this test's database.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static references left by an earlier test would otherwise point at that test's
        // activities.
        MainActivity.instance = null;
        LoginActivity.currentActivity = null;
        // AsyncTask work runs when it is started; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Stores the session as loginWithFb does once the sign-in page has set it. */
    void signIn(String userId, String session) {
        // savePreference takes the value first and the key second.
        PrefsHelper.savePreference(app, userId, "userid");
        PrefsHelper.savePreference(app, session, "sessionid");
    }

    /** Signs in as the replacement's account and opens home. */
    MainActivity openHome() {
        signIn(VIEWER, VIEWER_SESSION);
        return launch(MainActivity.class, new Intent());
    }

    /** The sign-in server sets its cookies, and the page finishes loading. */
    static void finishPage(loginWithFb web, String cookies) {
        WebView webView = web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // CookieManager.setCookie takes one cookie at a time, so the string is split on "; " and
        // each part is set for the page's URL.
        for (String cookie : cookies.split("; ")) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        // Robolectric's WebView loads nothing, so the installed client's onPageFinished is called
        // by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    static List<String> usernames(List<AccountInfo> users) {
        List<String> names = new ArrayList<>();
        for (AccountInfo user : users) {
            // Tests compare these values with usernames, and getProfilePic is the getter they
            // read.
            names.add(user.getProfilePic());
        }
        return names;
    }

    /** The row of a list at a position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        // This throws NullPointerException if the position has no holder, for example a row below
        // the 5000-pixel height used in layOut.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, and idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper has queued, delayed messages (the 500 ms of showList) included. */
    static void idle() {
        // Advances the paused main looper's clock by one second and runs everything that falls due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets Glide's and the app's background threads finish, up to ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and idles the looper between checks, so callbacks posted from other
        // threads get to run; it fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }

    /** Lays a list out so that its rows exist, as on a screen. */
    static void layOut(RecyclerView list) {
        // Both specs are 0, which is UNSPECIFIED with size 0. The fixed 1080 x 5000 px layout then
        // gives a long list enough room for its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        idle();
    }

    Intent startedActivity() {
        // Each call removes one intent from the queue of started activities, so calls must follow
        // the starts in order.
        return shadowOf(app).getNextStartedActivity();
    }
}
