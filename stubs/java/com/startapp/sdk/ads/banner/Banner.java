/*
 * Stand-in for the StartApp SDK, an ad service that is not rebuilt here: it reaches no network,
 * shows nothing, and a banner answers that it received no ad.
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

public class Banner extends BannerStandard {

    public Banner(Context context) {
        super(context);
    }
}
