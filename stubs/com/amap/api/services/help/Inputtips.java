// Stand-in for the AMap search SDK's input tips: the table's places whose name holds the keyword, in the query's city.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread with code 1000 (success). */
    public void requestInputtipsAsyn() {
        // The SDK sends the keyword to the AMap service. This stub instead filters the local
        // Places table by substring match on name and city, so a city of "" matches every row, and
        // it always answers 1000.
        final List<Tip> tips = new ArrayList<>();
        for (String[] r : Places.ROWS) {
            if (r[Places.NAME].contains(query.keyword) && r[Places.CITY].contains(query.city)) {
                tips.add(new Tip(r[Places.ID], r[Places.NAME], r[Places.DISTRICT], r[Places.ADDRESS],
                        Places.point(r[Places.LAT], r[Places.LON])));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
