/*
 * Stand-in for the StartApp SDK, an ad service that is not rebuilt here: it reaches no network,
 * shows nothing, and a banner answers that it received no ad.
 */
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);

    void onImpression(View view);
}
