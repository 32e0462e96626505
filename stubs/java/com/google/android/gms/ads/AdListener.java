/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads;

/**
 * The ad listener: onAdLoaded when an ad loaded, onAdFailedToLoad when none could be had. A, I,
 * P and p are other events, kept under the names the app overrides; they do nothing here.
 */
public abstract class AdListener {
    public void A() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void I() {
    }

    public void onAdLoaded() {
    }

    public void P() {
    }

    public void p() {
    }
}
