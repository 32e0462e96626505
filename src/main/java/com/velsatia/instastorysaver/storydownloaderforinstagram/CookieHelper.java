package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.lang.ref.WeakReference;

/**
 * Helper for managing Cookies
 * This class clears cookies and checks session cookies
 */

public class CookieHelper {

    public CookieHelper(Context context) {
        // The weak reference is created and then dropped, so the context is not kept.
        new WeakReference<>(context);
    }

    /**
     * Clears the current active session
     */
    @SuppressLint("Deprecated")
	public void clearCookies(Context ctx) {
        // From API 22, removal is asynchronous with no callback, and flush persists it. Older
        // versions go through CookieSyncManager.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(ctx);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Checks if it is a session cookie
     * @param cookie cookie string
     * @return True, if the cookie is a session cookie.
     */

    public boolean isSessionCookie(String cookie){
        // Both "sessionid" and "ds_user_id" must appear. This is a plain substring check, so
        // matching text inside a cookie value also counts.
        return !TextUtils.isEmpty(cookie)&&cookie.contains("sessionid")&&cookie.contains("ds_user_id");
    }
}
