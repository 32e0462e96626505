/*
 * Turns a JSON array of objects into a one-element array. Each object's string under key a is
 * collected in order, the whole list is passed to e.l, and that single result is put into the
 * output array.
 */
package com.startapp.sdk.g.a;

import c.c.a.a.a.e;

import com.startapp.sdk.adsbase.j.u;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class b_2 extends a_2
{
    private static final String a;
    
    static {
        // The key is built once, when the class loads, by passing this int table to u.a.
        a = u.a(new int[] { 101, -15, 2, 8, -10, 6, -2, -23, 19, 12, -8 });
    }
    
    @Override
    public final JSONArray a(final JSONArray jsonArray) throws JSONException {
        final JSONArray outputArray = new JSONArray();
        final List<String> strings = new ArrayList<String>(jsonArray.length());
        for (int length = jsonArray.length(), i = 0; i < length; ++i) {
            final JSONObject object = jsonArray.getJSONObject(i);
            if (object != null) {
                // If an object lacks the key, getString throws JSONException, and a ends without
                // returning an array.
                strings.add(object.getString(b_2.a));
            }
        }
        outputArray.put(e.l(strings));
        return outputArray;
    }
}
