/*
 * Plain record of one past search: an address label with latitude and longitude kept as strings,
 * read and written by AddressHistoryDao.
 */
package com.solrerix.mapapp.dao;

/**
 * Entity of table "ADDRESS_HISTORY", as greenDAO generates it.
 */
public class AddressHistory {
    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    private String address;
    private String strLat;
    private String strLon;

    public AddressHistory() {
    }

    /**
     * Argument order matches the table's column order, which readEntity relies on when it builds
     * rows from a cursor.
     */
    public AddressHistory(Long id, String address, String strLat, String strLon) {
        this.id = id;
        this.address = address;
        this.strLat = strLat;
        this.strLon = strLon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStrLat() {
        return strLat;
    }

    public void setStrLat(String strLat) {
        this.strLat = strLat;
    }

    public String getStrLon() {
        return strLon;
    }

    public void setStrLon(String strLon) {
        this.strLon = strLon;
    }
}
