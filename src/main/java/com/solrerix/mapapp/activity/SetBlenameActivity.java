/*
 * Edits the Bluetooth name stored under NAME in the BLE_NAME preferences file. onResume fills the
 * field with the stored name, or with Constants.ble_name if none is stored. The save button writes
 * the trimmed text back.
 */
package com.solrerix.mapapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrerix.mapapp.Constants;
import com.solrerix.mapapp.R;

public class SetBlenameActivity extends BaseaActivity {
    private EditText nameEt;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setblename);
        findViewById(R.id.setblename_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameEt = findViewById(R.id.setblename_text);

        findViewById(R.id.setblename_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trimming, input made only of spaces counts as empty. It is rejected
                // with a toast, and the stored name stays unchanged.
                String text = nameEt.getText().toString().trim();
                if(TextUtils.isEmpty(text)){
                    Toast.makeText(getApplicationContext(),"请输入蓝牙名称！",Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences sp = getSharedPreferences("BLE_NAME",MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so later reads of BLE_NAME see the new name immediately.
                ed.putString("NAME",text);
                ed.apply();
                try {
                    // The 300 ms pause blocks the thread running this click handler before the
                    // success toast appears. An interrupt skips the toast, but the name is already
                    // saved.
                    Thread.sleep(300);
                    Toast.makeText(getApplicationContext(),"设置成功！",Toast.LENGTH_SHORT).show();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("BLE_NAME",MODE_PRIVATE);
        // Constants.ble_name is shown when no name was ever saved. Because this runs on every
        // resume, returning to the screen replaces unsaved text in the field with the stored name.
        String bleName = sp.getString("NAME", Constants.ble_name);
        nameEt.setText(bleName);
    }
}
