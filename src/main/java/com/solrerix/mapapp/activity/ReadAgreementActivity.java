/*
 * Displays one of two fixed title and content pairs, chosen by the int extra CONTENT_TYPE, with a
 * back control that closes the screen.
 */
package com.solrerix.mapapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solrerix.mapapp.R;

/**
 * Shows the privacy policy (CONTENT_TYPE 1) or the user agreement (2).
 */
public class ReadAgreementActivity extends BaseaActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_agreement);
        // A missing extra defaults to 1, so the privacy policy shows; any other value, for example
        // 2 or 0, selects the agreement title and content.
        boolean privacy = getIntent().getIntExtra("CONTENT_TYPE", 1) == 1;
        ((TextView) findViewById(R.id.read_agreement_title)).setText(privacy ? R.string.privacy_title : R.string.agreement_title);
        ((TextView) findViewById(R.id.read_agreement_content)).setText(privacy ? R.string.privacy_content : R.string.agreement_content);
        findViewById(R.id.read_agreement_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
