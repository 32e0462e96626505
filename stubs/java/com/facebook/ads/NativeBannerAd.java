/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * reaches no network, and every load answers "no fill" through its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Registers nothing here, so no clicks or impressions are tracked.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
    }
}
