/*
 * Stand-in for Google Mobile Ads, which is not served here: an ad service that is not rebuilt. It
 * reaches no network, and every load answers "no fill" through onAdFailedToLoad.
 */
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {
    /**
     * Keeps only a code and a message; the real class also exposes getters and a domain.
     */
    public static final int ERROR_CODE_NO_FILL = 3;
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + " }";
    }
}
