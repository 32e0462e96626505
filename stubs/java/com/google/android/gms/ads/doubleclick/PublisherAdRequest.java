/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads.doubleclick;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** An ad request, built with PublisherAdRequest.Builder. */
public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }

    /** No ad server here: the listener set by then hears "no fill", on the main thread. */
    static void answerNoFill(final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener() != null) {
                    holder.listener().onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"));
                }
            }
        });
    }

    /**
     * Not part of the real SDK; it lets the banner and the interstitial share one no-fill path.
     */
    interface ListenerHolder {
        AdListener listener();
    }
}
