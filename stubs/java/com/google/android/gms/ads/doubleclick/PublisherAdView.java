/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

/** The banner view. */
public class PublisherAdView extends FrameLayout implements PublisherAdRequest.ListenerHolder {
    private AdListener listener;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view stays empty here, where the real view shows the loaded banner.
     */
    public void loadAd(PublisherAdRequest request) {
        PublisherAdRequest.answerNoFill(this);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public AdListener listener() {
        return listener;
    }
}
