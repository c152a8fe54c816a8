// Stand-in for the AMap search SDK's keyword search result: nothing reads it, so it is empty.
package com.amap.api.services.poisearch;

/**
 * The SDK's result holds the places found and their paging; this stub holds none.
 */
public class PoiResult {
}
