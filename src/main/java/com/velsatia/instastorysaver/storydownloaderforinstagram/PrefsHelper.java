/*
 * Static helpers around one private preferences file, "INSTORYSAVER". Reads default to "", and
 * writes and clears use commit, so they finish before returning. A toast helper and a connectivity
 * check sit alongside, and nothing here changes the two public counters.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class PrefsHelper {
    public static int maxPending = 0;
    public static int pendingCount = 0;

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences("INSTORYSAVER", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The value comes before the key. Returns commit's result, which is true when the write
     * reached storage.
     */
    public static boolean savePreference(Context context, String value, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences("INSTORYSAVER", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    public static void showToast(Activity activity, String message, int duration) {
        if (activity != null) {
            // The duration argument is ignored.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null and the result is false. A connection still
        // being set up counts as connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, including userid and sessionid.
        context.getSharedPreferences("INSTORYSAVER", Context.MODE_PRIVATE).edit().clear().commit();
    }

}
