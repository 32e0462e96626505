/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * reaches no network, and every load answers "no fill" through its listener.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
