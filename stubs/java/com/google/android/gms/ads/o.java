/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads;

/** Global settings of the ads SDK: a sets the request configuration, which changes nothing here. */
public class o {

    public static void a(r configuration) {
    }
}
