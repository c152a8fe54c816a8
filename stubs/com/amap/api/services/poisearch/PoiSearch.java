// Stand-in for the AMap search SDK's place search: looks an id up in the place table.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    /** Our own code for an id the table does not hold (1000 is success). */
    static final int ERROR_UNKNOWN_ID = 1800;

    /** The keyword query; an id search needs none of its values. */
    public static class Query {
        /**
         * All three arguments are dropped, as are the sort and sub-place settings below.
         */
        public Query(String query, String ctgr, String city) {
        }

        public void setDistanceSort(boolean distanceSort) {
        }

        public void requireSubPois(boolean subPois) {
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread: the place's entrance and exit with 1000, or null with ERROR_UNKNOWN_ID. */
    public void searchPOIIdAsyn(String id) {
        // The SDK asks the AMap service for the id. This stub scans the local Places table: an
        // empty id never matches, and the item carries only the entrance and exit points.
        PoiItem item = null;
        for (String[] r : Places.ROWS) {
            if (!id.isEmpty() && id.equals(r[Places.ID])) {
                item = new PoiItem(Places.point(r[Places.ENTER]), Places.point(r[Places.EXIT]));
            }
        }
        final PoiItem found = item;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiItemSearched(found, found != null ? 1000 : ERROR_UNKNOWN_ID);
            }
        });
    }
}
