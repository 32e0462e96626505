/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * reaches no network, and every load answers "no fill" through its listener.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
