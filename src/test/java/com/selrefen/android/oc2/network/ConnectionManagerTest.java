/*
 * A Robolectric test of ConnectionManager.findRequest, which looks up an ApiRequest by name and
 * returns its URL, HTTP method and flags. It checks several registered names and a name that is
 * not in the table.
 */
package com.selrefen.android.oc2.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * ConnectionManager's endpoint table: findRequest gives the URL, method and flags registered under
 * a name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionManagerTest {

    @Test
    public void findRequestGivesTheTableEntry() {
        // The manager is built with no arguments; the plain Application in @Config keeps the app's
        // own Application class from being created.
        ConnectionManager manager = new ConnectionManager();

        ApiRequest lnb = manager.findRequest("LNBLIST");
        assertEquals("LNBLIST", lnb.getName());
        assertEquals("https://api.service.example/membership/menu/lnb", lnb.getUrl());
        assertEquals("GET", lnb.getMethod());
        assertTrue(lnb.isAuthRequired());

        ApiRequest agree = manager.findRequest("POS_AGREE_CHECK");
        assertEquals("https://api.service.example/membership/user", agree.getUrl());
        assertEquals("PUT", agree.getMethod());

        ApiRequest detail = manager.findRequest("DOWN05");
        // The {code} placeholder stays in the returned URL, so filling it is left to the caller.
        assertEquals("https://api.service.example/membership/vendor/{code}", detail.getUrl());
        assertFalse(detail.isAuthRequired());
        assertTrue(detail.isDirectRequest());

        assertEquals("POST", manager.findRequest("STATISTIC").getMethod());
        // An unknown name gives null rather than throwing.
        assertNull(manager.findRequest("NO_SUCH_API"));
    }
}
