/*
 * Consent screen built on the activity_welcome layout, where the user must tick the checkbox
 * before entering. Entering opens StartActivity, stores IS_CHECKED true in the AGREEMENT
 * preferences and closes this screen; two text links open ReadAgreementActivity with CONTENT_TYPE
 * 1 or 2, and quit just finishes.
 */
package com.solrerix.mapapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solrerix.mapapp.R;

/**
 * 协议
 */
public class AgreementActivity extends BaseaActivity {
    private CheckBox cb;
    private TextView enterTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Views must be looked up before the listeners below reference cb and enterTv.
        initIds();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The enter text turns white when checked and grey when unchecked; the click
                // handler still checks cb itself rather than relying on the color.
                if (isChecked){
                    enterTv.setTextColor(getResources().getColor(R.color.main_white));
                }else {
                    enterTv.setTextColor(getResources().getColor(R.color.main_grey));
                }
            }
        });
        enterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecked: only a toast is shown and the user stays on this screen.
                if (!cb.isChecked()){
                    Toast.makeText(getApplicationContext(),"请阅读并勾选相关协议！",Toast.LENGTH_SHORT).show();
                }else {

                    startActivity(new Intent(AgreementActivity.this,StartActivity.class));
                    // apply writes the flag to disk asynchronously; finish then removes this
                    // screen so going back from StartActivity does not return here.
                    SharedPreferences sp=getSharedPreferences("AGREEMENT", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putBoolean("IS_CHECKED",true);
                    editor.apply();
                    finish();
                }
            }
        });
        findViewById(R.id.activity_welcome_tv_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AgreementActivity.this,ReadAgreementActivity.class);
                // Passes CONTENT_TYPE 1 here and 2 from the next link, the only difference between
                // the two handlers.
                intent.putExtra("CONTENT_TYPE",1);
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_welcome_tv_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AgreementActivity.this,ReadAgreementActivity.class);
                intent.putExtra("CONTENT_TYPE",2);
                startActivity(intent);
            }
        });
        findViewById(R.id.activity_welcome_tv_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initIds() {
        cb=findViewById(R.id.activity_cb);
        enterTv=findViewById(R.id.activity_welcome_tv_enter);
    }
}
