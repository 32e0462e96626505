/*
 * Stand-in for Google Mobile Ads, under the shortened names the app calls: an ad service that is
 * not rebuilt here. It reaches no network, and every load answers "no fill" through G.
 */
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class m {
    public static final int ERROR_CODE_NO_FILL = 3;
    private final int code;
    private final String message;

    public m(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
