/*
 * Robolectric tests of the SQLiteUtils singleton's address-list and history tables. Each test does
 * round trips through add, select, update and delete, reading every change back from the database.
 * TestSupport.reset runs first, so each test starts from empty tables, as history asserts.
 */
package com.solrerix.mapapp.utils;

import static org.junit.Assert.*;

import com.solrerix.mapapp.TestSupport;
import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.dao.AddressListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteUtilsTest {
    private SQLiteUtils db;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        db = SQLiteUtils.getInstance();
    }

    /** Addresses: add, list, update, delete and delete all read back from the database. */
    @Test
    public void contacts() {
        // A null id lets the database assign one; the argument order is address, latitude,
        // longitude.
        db.addContacts(new AddressListEntity(null, "A", "22.5", "114.1"));
        db.addContacts(new AddressListEntity(null, "B", "31.2", "121.4"));
        List<AddressListEntity> l = db.selectAllContacts();
        assertEquals(2, l.size());
        // Rows come back in insertion order.
        assertEquals("B", l.get(1).getAddress());
        assertEquals("114.1", l.get(0).getStrLon());
        l.get(0).setAddress("C");
        // Update and delete identify rows by the entities read back, so the ids the database
        // assigned are needed.
        db.updateContacts(l.get(0));
        db.deleteContacts(l.get(1));
        l = db.selectAllContacts();
        assertEquals(1, l.size());
        assertEquals("C", l.get(0).getAddress());
        // The update changed only the address; the latitude is kept.
        assertEquals("22.5", l.get(0).getStrLat());
        db.deleteAllContact();
        assertTrue(db.selectAllContacts().isEmpty());
    }

    /** History: add, list and delete all read back from the database. */
    @Test
    public void history() {
        assertTrue(db.selectAllHistory().isEmpty());
        db.addHistory(new AddressHistory(null, "H1", "39.9", "116.4"));
        db.addHistory(new AddressHistory(null, "H2", "22.5", "114.1"));
        List<AddressHistory> l = db.selectAllHistory();
        assertEquals(2, l.size());
        // Like contacts, history rows come back in insertion order.
        assertEquals("H2", l.get(1).getAddress());
        assertEquals("39.9", l.get(0).getStrLat());
        assertEquals("116.4", l.get(0).getStrLon());
        db.deleteAllHistory();
        assertTrue(db.selectAllHistory().isEmpty());
    }
}
