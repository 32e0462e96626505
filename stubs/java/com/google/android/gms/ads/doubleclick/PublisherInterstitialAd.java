/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** The interstitial ad. */
public class PublisherInterstitialAd implements PublisherAdRequest.ListenerHolder {
    private AdListener listener;

    public PublisherInterstitialAd(Context context) {
    }

    /**
     * The ad unit is ignored here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(PublisherAdRequest request) {
        PublisherAdRequest.answerNoFill(this);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always false here, and show does nothing.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    @Override
    public AdListener listener() {
        return listener;
    }
}
