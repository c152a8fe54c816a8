/*
 * Integer codes passed as the search type for home, company and address-list searches.
 */
package com.solrerix.mapapp;

/**
 * 常量类
 */
public class ConstantValues {
    public static final int SEARCH_TYPE_HOME = 3;
    public static final int SEARCH_TYPE_COMPANY = 4;
    public static final int SEARCH_TYPE_ADDRESSLIST_ITEM = 5;
}
