/*
 * Application subclass that prepares process-wide services before any activity runs. It installs
 * multidex support in attachBaseContext and sets the static instance in onCreate. It then creates
 * the "InstantSaver" notification channel and initialises the Audience Network and StartApp ad
 * SDKs. It also creates a single CookieHelper on first request.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.ads.AudienceNetworkAds;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class MyApplication extends androidx.multidex.MultiDexApplication {
    private CookieHelper cookieHelper;
    private static MyApplication instance;

    private void createNotificationChannel() {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("InstantSaver", name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Null until onCreate has run for this process.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before any class kept in a secondary dex file is loaded.
        androidx.multidex.MultiDex.install(this);

    }

    /**
     * Synchronized so that two threads asking at the same time cannot create two helpers.
     */
    public synchronized CookieHelper getCookieHelper() {
        if (cookieHelper == null) {
            cookieHelper = new CookieHelper(getApplicationContext());
        }
        return cookieHelper;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Set first, so code run by the SDK initialisers below can already reach getInstance.
        MyApplication.instance = this;
        createNotificationChannel();
        AudienceNetworkAds.initialize(this);
        try {
            // A StartApp failure is logged and does not stop the app from starting.
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
            StartAppAd.disableSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
