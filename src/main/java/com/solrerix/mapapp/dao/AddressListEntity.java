/*
 * Plain record of one saved address: a label plus latitude and longitude as strings, stored
 * through AddressListEntityDao and shown by AddressListAdapter.
 */
package com.solrerix.mapapp.dao;

/**
 * Entity of table "ADDRESS_LIST_ENTITY", as greenDAO generates it.
 */
public class AddressListEntity {
    /**
     * Stays null for a new entity, which tells the DAO to insert it; after insert it holds the row
     * id.
     */
    private Long id;
    private String address;
    /**
     * Kept as text, not a double; AddressListAdapter parses it with Double.parseDouble when it
     * starts a route.
     */
    private String strLat;
    private String strLon;

    public AddressListEntity() {
    }

    public AddressListEntity(Long id, String address, String strLat, String strLon) {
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
