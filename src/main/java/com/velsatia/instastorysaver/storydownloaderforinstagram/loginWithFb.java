/*
 * Loads Instagram's or Facebook's login page in a WebView, chosen by the "type" extra, after
 * clearing any stored cookies. After every page load it reads the cookies for that URL. Once
 * CookieHelper sees a session among them, it saves them, starts MainActivity and closes both
 * itself and LoginActivity.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web sign-in that LoginActivity opens, for "type" "instagram" or "fb". Once a page sets the
 * session cookies they are saved through InstagramApi.saveCookies and the home screen opens.
 */
public class loginWithFb extends androidx.appcompat.app.AppCompatActivity {
    static final String INSTAGRAM_LOGIN_URL = "https://www.instagram.com/accounts/login/";
    /**
     * Its next parameter is the URL-encoded Instagram login page, so after the Facebook step the
     * web view goes back to Instagram.
     */
    static final String FB_LOGIN_URL = "https://www.facebook.com/login.php?next=https%3A%2F%2Fwww.instagram.com%2Faccounts%2Flogin%2F";
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_web);
        final CookieHelper cookieHelper = MyApplication.getInstance().getCookieHelper();
        // Old cookies go first, so that "Add account" signs in a new account.
        cookieHelper.clearCookies(this);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check runs after every page because the session is only there once some page
                // in the flow has set it. Pages without it leave the user in the web view.
                String cookies = CookieManager.getInstance().getCookie(url);
                if (cookieHelper.isSessionCookie(cookies)) {
                    // The cookies are saved before MainActivity starts, so home reads the new
                    // session.
                    InstagramApi.saveCookies(cookies, loginWithFb.this);
                    startActivity(new Intent(loginWithFb.this, MainActivity.class));
                    // LoginActivity is reached through its static field and may be null, for
                    // example after the tests reset it. Finishing it keeps back from returning to
                    // sign-in.
                    if (LoginActivity.currentActivity != null) {
                        LoginActivity.currentActivity.finish();
                    }
                    finish();
                }
            }
        });
        // Any type other than "fb", including a missing extra, loads Instagram's own page. Calling
        // equals on the literal avoids a null check.
        webView.loadUrl("fb".equals(getIntent().getStringExtra("type")) ? FB_LOGIN_URL : INSTAGRAM_LOGIN_URL);
    }
}
