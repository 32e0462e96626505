/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads;

/** Global settings of the ads SDK: the request configuration changes nothing here. */
public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
