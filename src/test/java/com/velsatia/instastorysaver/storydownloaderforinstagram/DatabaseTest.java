/*
 * Checks DatabaseHelper on a fresh install. After prepareDatabase, rows inserted into fav and
 * accounts through execSql come back through rawQuery, and both cursors share one database handle.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import org.junit.Test;

public class DatabaseTest extends AppTestCase {

    @Test
    public void aFreshInstallTakesAndGivesBackRows() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.prepareDatabase();
        // The status column holds the owning account's uid, 1001 here, just as FavouritesTest's
        // favourite helper sets it.
        db.execSql("insert into fav(name, uid, username, dp, status) values ('Alice Travels', '2001', 'alice_travels', 'dp', '1001')");
        db.execSql("insert into accounts(name, uid, username, sessionid, dp, status) values ('Story Viewer', '1001', 'story_viewer', 's', 'dp', '1001')");

        Cursor fav = db.rawQuery("select * from fav");
        assertEquals(1, fav.getCount());
        fav.moveToFirst();
        // The column is found by name, so the test does not depend on the column order.
        assertEquals("alice_travels", fav.getString(fav.getColumnIndex("username")));
        Cursor accounts = db.rawQuery("select * from accounts where uid = '1001'");
        assertEquals(1, accounts.getCount());
        // Each query runs on the handle already open, not on a new one left open beside it.
        assertSame(((SQLiteCursor) fav).getDatabase(), ((SQLiteCursor) accounts).getDatabase());
    }
}
