/*
 * Robolectric tests for b_2.a, which takes a JSONArray of JSONObjects. The tests key each object
 * with the name held in b_2's static String field a, which they read by reflection.
 */
package com.startapp.sdk.g.a;

import static org.junit.Assert.assertEquals;

import c.c.a.a.a.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class B2Test {

    private static String field() throws Exception {
        // The field is not public, so setAccessible is needed; get(null) works because the field
        // is static.
        Field name = b_2.class.getDeclaredField("a");
        name.setAccessible(true);
        return (String) name.get(null);
    }

    @Test
    public void theFieldOfEachObjectGoesInOrderIntoOneValue() throws Exception {
        // The extra "other" key is there to show that only the keyed values, in array order,
        // affect the result.
        JSONArray objects = new JSONArray()
                .put(new JSONObject().put(field(), "first").put("other", 1))
                .put(new JSONObject().put(field(), "second"));
        JSONArray converted = new b_2().a(objects);
        // Two input objects become a single output value, which must equal e.l of the list of
        // their values in order.
        assertEquals(1, converted.length());
        assertEquals(e.l(Arrays.asList("first", "second")), converted.get(0));
    }

    @Test(expected = JSONException.class)
    public void anObjectWithoutTheFieldThrows() throws Exception {
        // The second object lacks the key, so the whole call must throw JSONException.
        new b_2().a(new JSONArray().put(new JSONObject().put(field(), "first")).put(new JSONObject().put("other", 1)));
    }
}
