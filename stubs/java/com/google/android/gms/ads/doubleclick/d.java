/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads.doubleclick;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.m;

/** An ad request, built with d.a_2. */
public class d {

    public static class a_2 {
        public d a() {
            return new d();
        }
    }

    /** No ad server here: the listener set by then hears "no fill", on the main thread. */
    static void answerNoFill(final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.listener() != null) {
                    holder.listener().G(new m(m.ERROR_CODE_NO_FILL, "No fill"));
                }
            }
        });
    }

    interface ListenerHolder {
        c_2 listener();
    }
}
