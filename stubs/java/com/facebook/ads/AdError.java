/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it
 * reaches no network, and every load answers "no fill" through its listener.
 */
package com.facebook.ads;

/**
 * Holds only a message here, with no error code, unlike the real AdError.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
