/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads;

/** The request configuration, built with r.a_2. */
public class r {

    public static class a_2 {
        public r a() {
            return new r();
        }
    }
}
