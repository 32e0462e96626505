/*
 * Stand-in for an internal of the StartApp SDK (not rebuilt here): the converter type that b_2
 * extends, turning one JSON array into another.
 */
package com.startapp.sdk.g.a;

import org.json.JSONArray;
import org.json.JSONException;

abstract class a_2 {
    public abstract JSONArray a(JSONArray jsonArray) throws JSONException;
}
