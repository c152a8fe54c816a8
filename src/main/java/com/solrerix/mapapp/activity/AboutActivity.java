/*
 * Shows the installed app's version name and closes when its back control is tapped.
 */
package com.solrerix.mapapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solrerix.mapapp.R;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseaActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // versionName comes from the installed package, so it follows the build rather than a
            // string resource; if the lookup throws, the version view keeps the text the layout
            // gives it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
