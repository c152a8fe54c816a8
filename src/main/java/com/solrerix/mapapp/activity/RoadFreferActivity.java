/*
 * Lets the user switch four road preferences: avoid crowding, avoid cost, avoid high-speed roads
 * and prefer high-speed roads. The flags are the static fields roadPrefer1 to roadPrefer4 of
 * TemperaryValues, which other code can read. onResume reloads them from the ROAD_PREFER
 * preferences file, the click handlers flip them and redraw the switch images, and onStop writes
 * them back under the same keys. Preferring high-speed roads is kept exclusive of avoiding cost
 * and of avoiding high-speed roads.
 */
package com.solrerix.mapapp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;

public class RoadFreferActivity extends BaseaActivity {
    /**
     * Switch images, one per flag, in the same order as roadPrefer1 to roadPrefer4; each shows
     * switch_on or switch_off.
     */
    private ImageView ivAvoidcrowd;
    private ImageView ivAvoidcost;
    private ImageView ivAvoidhighspeed;
    private ImageView ivHighSpeed;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_prefer);
        initBack();
        // initIds must run before initListener and onResume, because both use the image fields it
        // fills.
        initIds();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume replaces the in-memory flags with the stored ones, so the screen and the
        // statics start out equal. A missing key reads as false, so on first use all four switches
        // show off.
        SharedPreferences sp = getSharedPreferences("ROAD_PREFER",MODE_PRIVATE);
        boolean isAvoidCrowd = sp.getBoolean("AVOID_CROWD",false);
        boolean isAvoidCost = sp.getBoolean("AVOID_COST",false);
        boolean isAvoidHighspeed = sp.getBoolean("AVOID_HIGHSPEED",false);
        boolean isPreferHighspeed = sp.getBoolean("PREFER_HIGNSPEED",false);

        TemperaryValues.roadPrefer1 = isAvoidCrowd;
        TemperaryValues.roadPrefer2 = isAvoidCost;
        TemperaryValues.roadPrefer3 = isAvoidHighspeed;
        TemperaryValues.roadPrefer4 = isPreferHighspeed;

        ivAvoidcrowd.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer1?R.mipmap.switch_on:R.mipmap.switch_off));
        ivAvoidcost.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer2?R.mipmap.switch_on:R.mipmap.switch_off));
        ivAvoidhighspeed.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer3?R.mipmap.switch_on:R.mipmap.switch_off));
        ivHighSpeed.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer4?R.mipmap.switch_on:R.mipmap.switch_off));
    }

    private void initListener() {
        ivAvoidcrowd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avoid-crowd conflicts with nothing, so it toggles on its own.
                TemperaryValues.roadPrefer1 = !TemperaryValues.roadPrefer1;
                ivAvoidcrowd.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer1?R.mipmap.switch_on:R.mipmap.switch_off));
            }
        });

        ivAvoidcost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperaryValues.roadPrefer2 = !TemperaryValues.roadPrefer2;
                ivAvoidcost.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer2?R.mipmap.switch_on:R.mipmap.switch_off));
                // Turning avoid-cost on clears prefer-high-speed if it was set. For example, flags
                // 2 false and 4 true become 2 true and 4 false after one tap. Turning avoid-cost
                // off leaves flag 4 alone.
                if(TemperaryValues.roadPrefer2&&TemperaryValues.roadPrefer4){
                    TemperaryValues.roadPrefer4 = false;
                    ivHighSpeed.setImageDrawable(getResources().getDrawable(R.mipmap.switch_off));
                }
            }
        });

        ivAvoidhighspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperaryValues.roadPrefer3 = !TemperaryValues.roadPrefer3;
                ivAvoidhighspeed.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer3?R.mipmap.switch_on:R.mipmap.switch_off));
                // Same rule for avoid-high-speed against prefer-high-speed.
                if(TemperaryValues.roadPrefer3&&TemperaryValues.roadPrefer4){
                    TemperaryValues.roadPrefer4 = false;
                    ivHighSpeed.setImageDrawable(getResources().getDrawable(R.mipmap.switch_off));
                }
            }
        });

        ivHighSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperaryValues.roadPrefer4 = !TemperaryValues.roadPrefer4;
                ivHighSpeed.setImageDrawable(getResources().getDrawable(TemperaryValues.roadPrefer4?R.mipmap.switch_on:R.mipmap.switch_off));
                // Only when prefer-high-speed becomes true does it clear avoid-cost and
                // avoid-high-speed. After any tap, flag 4 is therefore never on together with flag
                // 2 or flag 3.
                if(TemperaryValues.roadPrefer4){
                    if(TemperaryValues.roadPrefer2){
                        TemperaryValues.roadPrefer2 = false;
                        ivAvoidcost.setImageDrawable(getResources().getDrawable(R.mipmap.switch_off));
                    }
                    if(TemperaryValues.roadPrefer3){
                        TemperaryValues.roadPrefer3 = false;
                        ivAvoidhighspeed.setImageDrawable(getResources().getDrawable(R.mipmap.switch_off));
                    }
                }
            }
        });
    }

    private void initIds() {
        ivAvoidcrowd = findViewById(R.id.road_prefer_avoidcrowd);
        ivAvoidcost = findViewById(R.id.road_prefer_avoidcost);
        ivAvoidhighspeed = findViewById(R.id.road_prefer_avoidhighspeed);
        ivHighSpeed = findViewById(R.id.road_prefer_highspeed);
    }

    private void initBack() {
        findViewById(R.id.road_prefer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the current flags with apply. The keys must match those read in onResume,
        // including the spelling PREFER_HIGNSPEED, or the setting would reload as false.
        SharedPreferences sp = getSharedPreferences("ROAD_PREFER",MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean("AVOID_CROWD",TemperaryValues.roadPrefer1);
        ed.putBoolean("AVOID_COST",TemperaryValues.roadPrefer2);
        ed.putBoolean("AVOID_HIGHSPEED",TemperaryValues.roadPrefer3);
        ed.putBoolean("PREFER_HIGNSPEED",TemperaryValues.roadPrefer4);
        ed.apply();
    }
}
