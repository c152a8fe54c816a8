/*
 * Picks the first real screen. If the IS_CHECKED flag in the AGREEMENT preferences is true it
 * opens StartActivity, otherwise AgreementActivity. It finishes itself in both cases, so Back
 * never returns to the splash.
 */
package com.solrerix.mapapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solrerix.mapapp.R;

public class SplashActivity extends BaseaActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //根据是否已经同意隐私政策和使用协议进入相应页面
        SharedPreferences sp = getSharedPreferences("AGREEMENT",MODE_PRIVATE);
        boolean isChecked = sp.getBoolean("IS_CHECKED",false);
        if(isChecked){
            startActivity(new Intent(this,StartActivity.class));
            finish();
        }else{
            startActivity(new Intent(this,AgreementActivity.class));
            finish();
        }
    }
}
