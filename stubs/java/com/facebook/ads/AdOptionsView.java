/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * reaches no network, and every load answers "no fill" through its listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    /**
     * Both ad arguments are ignored, so no AdChoices icon is shown.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout adLayout) {
        super(context);
    }
}
