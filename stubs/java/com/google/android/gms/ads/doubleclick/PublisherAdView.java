/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.c_2;

/** The banner view: a loads a request. */
public class PublisherAdView extends FrameLayout implements d.ListenerHolder {
    private c_2 listener;

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d request) {
        d.answerNoFill(this);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    @Override
    public c_2 listener() {
        return listener;
    }
}
