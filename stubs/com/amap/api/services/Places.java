// Stand-in for the AMap search servers' place data: the rows of places.tsv, read once (no SDK class).
package com.amap.api.services;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** Columns: id, name, city, district, address, lat, lon, entrance "lat,lon", exit "lat,lon"; "" when unknown. */
    public static final int ID = 0, NAME = 1, CITY = 2, DISTRICT = 3, ADDRESS = 4, LAT = 5, LON = 6, ENTER = 7, EXIT = 8;
    public static final List<String[]> ROWS = new ArrayList<>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("places.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty()) ROWS.add(line.split("\t", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The point at lat, lon, or null when lat is "". */
    public static LatLonPoint point(String lat, String lon) {
        return lat.isEmpty() ? null : new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    /** The point of "lat,lon", or null for "". */
    public static LatLonPoint point(String latLon) {
        int comma = latLon.indexOf(',');
        return comma < 0 ? null : point(latLon.substring(0, comma), latLon.substring(comma + 1));
    }
}
