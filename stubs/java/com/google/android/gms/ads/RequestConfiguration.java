/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads;

/** The request configuration, built with RequestConfiguration.Builder. */
public class RequestConfiguration {

    /**
     * This builder has no setters, so every configuration is empty.
     */
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
