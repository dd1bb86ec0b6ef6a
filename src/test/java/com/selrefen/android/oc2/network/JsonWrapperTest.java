/*
 * Robolectric tests for JsonWrapper, which parses a response body and offers typed getters. A
 * well-formed body checks that present values are read and that absent, null or mistyped values
 * give null, or -1 from getInt. A set of bad bodies checks that construction never throws and that
 * every getter then reports nothing.
 */
package com.selrefen.android.oc2.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * JsonWrapper: absent keys read as null (-1 for getInt) and a body that is not a JSON object never
 * throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonWrapperTest {

    /**
     * The body mixes cases: code is a number, none is JSON null, the second list item lacks newYn,
     * and totcnt is held as a string.
     */
    private static final String BODY = "{\"code\":0,\"message\":\"ok\",\"none\":null,"
            + "\"list\":[{\"title\":\"공지1\",\"newYn\":\"Y\"},{\"title\":\"공지2\"}],"
            + "\"body\":{\"totcnt\":\"2\"}}";

    @Test
    public void readsPresentKeysAndGivesNullForAbsentOnes() {
        JsonWrapper json = new JsonWrapper(BODY);

        assertEquals(0, json.getInt("code"));
        // The numeric code also reads as the string "0".
        assertEquals("0", json.getString("code"));
        assertEquals("ok", json.getString("message"));
        assertEquals("2", json.getObject("body").optString("totcnt"));
        JSONArray list = json.getArray("list");
        assertEquals(2, list.length());
        assertEquals("공지2", json.getStringFromArray(list, 1, "title"));

        assertNull(json.getString("missing"));
        // A JSON null value reads as Java null, the same as a missing key.
        assertNull(json.getString("none"));
        assertEquals(-1, json.getInt("missing"));
        assertNull(json.getArray("missing"));
        // A key holding a string but asked for as an array gives null.
        assertNull(json.getArray("message"));
        assertNull(json.getObject("missing"));
        assertNull(json.getStringFromArray(list, 1, "newYn"));
        // Index 5 is past the two-item list and gives null; a null array at the next line gives
        // null too.
        assertNull(json.getStringFromArray(list, 5, "title"));
        assertNull(json.getStringFromArray(null, 0, "title"));
    }

    @Test
    public void badBodiesGiveAnEmptyWrapper() {
        // The bodies are an HTML error page, an empty string, null, a top-level array and a
        // truncated object; none of them is a JSON object.
        String[] bodies = {"<html><body>502 Bad Gateway</body></html>", "", null, "[1,2]", "{\"code\":"};
        for (String body : bodies) {
            JsonWrapper json = new JsonWrapper(body);
            assertNotNull(json);
            assertEquals(-1, json.getInt("code"));
            assertNull(json.getString("code"));
            assertNull(json.getArray("list"));
            assertNull(json.getObject("header"));
        }
    }
}
