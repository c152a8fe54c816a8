/*
 * Shows the search layout and nothing more; this screen sets no listeners or state here.
 */
package com.solrerix.mapapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrerix.mapapp.R;

public class SearchActivity extends BaseaActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
