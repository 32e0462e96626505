/*
 * Stand-in for the StartApp SDK, an ad service that is not rebuilt here: it reaches no network,
 * shows nothing, and a banner answers that it received no ad.
 */
package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.startapp.sdk.ads.banner.BannerListener;

public class BannerStandard extends FrameLayout {

    public BannerStandard(Context context) {
        super(context);
    }

    /**
     * Setting the listener alone reports a failure here; the real banner reports the result of its
     * own load.
     */
    public void setBannerListener(final BannerListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(BannerStandard.this);
            }
        });
    }
}
