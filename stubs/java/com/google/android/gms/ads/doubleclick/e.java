/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.c_2;

/** The interstitial ad: d sets the unit, b loads, c sets the listener, a tells loaded, e shows. */
public class e implements d.ListenerHolder {
    private c_2 listener;

    public e(Context context) {
    }

    public void d(String adUnitId) {
    }

    public void b(d request) {
        d.answerNoFill(this);
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public boolean a() {
        return false;
    }

    public void e() {
    }

    @Override
    public c_2 listener() {
        return listener;
    }
}
