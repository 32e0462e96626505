/*
 * Stand-in for an internal of the StartApp SDK (not rebuilt here) that turns a hidden string's
 * codes into its text. It decodes nothing: the name it gives is the codes themselves, joined.
 */
package com.startapp.sdk.adsbase.j;

import java.util.Arrays;

public class u {

    public static String a(int[] codes) {
        return Arrays.toString(codes);
    }
}
