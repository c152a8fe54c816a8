/*
 * Settings hub whose rows open other screens (about, road preferences, Bluetooth name, privacy
 * policy, user agreement) or show one of two dialogs. The address dialog shows the saved home and
 * company addresses and opens SearchPoiActivity for the one picked. The direction dialog stores
 * the navigation view mode as an int in the DIRECTION preferences file, and onResume reads that
 * value back to label the row.
 */
package com.solrerix.mapapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrerix.mapapp.ConstantValues;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.search.SearchPoiActivity;

public class SettingActivity extends BaseaActivity {
    private TextView blename_title;
    /**
     * Label for the current navigation view mode, written by onResume and by the direction dialog.
     */
    private TextView directionTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        blename_title = findViewById(R.id.setting_blename_title);
        directionTv = findViewById(R.id.setting_tv_direction);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,AboutActivity.class));
            }
        });

        findViewById(R.id.setting_setaddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseAddressTypeDialog();
            }
        });

        findViewById(R.id.setting_road_prfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,RoadFreferActivity.class));
            }
        });

        findViewById(R.id.setting_ble_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this,SetBlenameActivity.class));
            }
        });

        findViewById(R.id.setting_rl_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDirectionDialog();
            }
        });

        findViewById(R.id.setting_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CONTENT_TYPE selects what ReadAgreementActivity shows: 1 from the privacy row, 2
                // from the agreement row.
                Intent intent = new Intent(SettingActivity.this,ReadAgreementActivity.class);
                intent.putExtra("CONTENT_TYPE",1);
                startActivity(intent);
            }
        });

        findViewById(R.id.setting_xieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,ReadAgreementActivity.class);
                intent.putExtra("CONTENT_TYPE",2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mode 2 is north-up and is the default when nothing is stored; 1 is heading-up. Any other
        // stored value leaves the label unchanged.
        int direction = getSharedPreferences("DIRECTION",MODE_PRIVATE).getInt("DIRECTION",2);
        if(direction == 2){
            directionTv.setText("导航视角(北向上)");
        }else if(direction == 1){
            directionTv.setText("导航视角(车头向上)");
        }
    }

    private void showChooseAddressTypeDialog() {
        // The dialog is created before the listeners are attached, so each listener can capture ad
        // and dismiss it after launching the search.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_choose_addresstype,null);
        TextView homeTV = view.findViewById(R.id.choose_addresstype_home);
        TextView comTV = view.findViewById(R.id.choose_addresstype_company);
        // Both addresses default to an empty string, in which case the rows keep the layout's
        // text. Otherwise they read as 家(address) for home and 公司(address) for company.
        String address = getSharedPreferences("HOME_ADDRESS",MODE_PRIVATE).getString("ADDRESS","");
        if(!TextUtils.isEmpty(address)){
            homeTV.setText("家("+address+")");
        }
        String address1 = getSharedPreferences("COMPANY_ADDRESS",MODE_PRIVATE).getString("ADDRESS","");
        if(!TextUtils.isEmpty(address1)){
            comTV.setText("公司("+address1+")");
        }
        ad.setView(view);
        ad.setCancelable(true);
        ad.show();
        homeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, SearchPoiActivity.class);
                Bundle bundle = new Bundle();
                // pointType tells SearchPoiActivity which address is being set. The request code,
                // 300 for home and 400 for company, comes back with the result.
                bundle.putInt("pointType",ConstantValues.SEARCH_TYPE_HOME);
                intent.putExtras(bundle);
                startActivityForResult(intent,300);
                // Dismissing right after the launch closes the chooser, so it is no longer showing
                // when the user returns.
                ad.dismiss();
            }
        });
        comTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,SearchPoiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pointType",ConstantValues.SEARCH_TYPE_COMPANY);
                intent.putExtras(bundle);
                startActivityForResult(intent,400);
                ad.dismiss();
            }
        });
    }

    /**
     * Unlike the address dialog, this one starts no other screen; it only writes a preference and
     * updates the label.
     */
    private void showChooseDirectionDialog() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_choose_direction,null);
        TextView carheadTV = view.findViewById(R.id.choose_direction_head);
        TextView northTv = view.findViewById(R.id.choose_direction_north);

        ad.setView(view);
        ad.setCancelable(true);
        ad.show();
        carheadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is updated at once rather than waiting for onResume. The value 1
                // written here is the one onResume maps to heading-up.
                directionTv.setText("导航视角(车头向上)");
                SharedPreferences.Editor ed = getSharedPreferences("DIRECTION",MODE_PRIVATE).edit();
                ed.putInt("DIRECTION",1);
                ed.apply();
                ad.dismiss();
            }
        });
        northTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // North-up stores 2, the same as onResume's default, so choosing it looks the same
                // as never choosing.
                directionTv.setText("导航视角(北向上)");
                SharedPreferences.Editor ed = getSharedPreferences("DIRECTION",MODE_PRIVATE).edit();
                ed.putInt("DIRECTION",2);
                ed.apply();
                ad.dismiss();
            }
        });
    }


}
