/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads;

/** The ad listener: M when an ad loaded, G when none could be had; the others do nothing here. */
public abstract class c_2 {
    public void A() {
    }

    public void G(m error) {
    }

    public void I() {
    }

    public void M() {
    }

    public void P() {
    }

    public void p() {
    }
}
