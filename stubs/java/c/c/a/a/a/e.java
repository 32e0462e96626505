/*
 * Stand-in for an internal of the StartApp SDK (not rebuilt here): l makes one value of a list of
 * strings, the strings joined in order with commas.
 */
package c.c.a.a.a;

import java.util.List;

public class e {

    public static String l(List<String> strings) {
        return String.join(",", strings);
    }
}
