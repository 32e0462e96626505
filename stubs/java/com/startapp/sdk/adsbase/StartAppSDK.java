/*
 * Stand-in for the StartApp SDK, an ad service that is not rebuilt here: it reaches no network,
 * shows nothing, and a banner answers that it received no ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here; no SDK starts.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
