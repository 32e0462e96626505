/*
 * Tests of signing in. Each LoginActivity button starts the loginWithFb web screen, which loads
 * the Instagram or Facebook login page. When a page finishes, the screen reads its cookies. With a
 * sessionid present, it stores the user id and session in preferences, opens home and finishes.
 * Without one, it stays put and stores nothing.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

    /**
     * startActivity only records the intent under Robolectric, so the recorded intent is built
     * into a real loginWithFb and set up by hand.
     */
    private loginWithFb openWebLogin(int button) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(button).performClick();
        Intent web = startedActivity();
        assertEquals(loginWithFb.class.getName(), web.getComponent().getClassName());
        return Robolectric.buildActivity(loginWithFb.class, web).setup().get();
    }

    @Test
    public void signingInSavesTheSessionAndOpensHome() {
        loginWithFb web = openWebLogin(R.id.txt_login);
        assertEquals(loginWithFb.INSTAGRAM_LOGIN_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The cookie string mixes other cookies with ds_user_id and sessionid; only those two are
        // expected in preferences.
        finishPage(web, "csrftoken=abc; ds_user_id=" + VIEWER + "; sessionid=" + VIEWER_SESSION);

        assertEquals(VIEWER, PrefsHelper.getPreference(app, "userid"));
        assertEquals(VIEWER_SESSION, PrefsHelper.getPreference(app, "sessionid"));
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageWithoutTheSessionStays() {
        loginWithFb web = openWebLogin(R.id.txt_login_fb);
        assertEquals(loginWithFb.FB_LOGIN_URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        finishPage(web, "csrftoken=abc");

        // Without a sessionid, nothing is saved, no screen is started and the web screen stays
        // open.
        assertEquals("", PrefsHelper.getPreference(app, "sessionid"));
        assertNull(startedActivity());
        assertTrue(!web.isFinishing());
    }
}
