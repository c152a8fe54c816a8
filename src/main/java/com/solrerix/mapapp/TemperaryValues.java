/*
 * Process-wide mutable static state shared between screens: current location and city list,
 * current device, the BLE connection flag set by MyBleManger, and four road preference flags.
 */
package com.solrerix.mapapp;

import com.amap.api.location.AMapLocation;
import com.vise.baseble.core.DeviceMirror;

import java.util.ArrayList;

public class TemperaryValues {
    public static AMapLocation currentMyLoc;
    public static ArrayList<String> currentCity =new ArrayList<String>();
    public static DeviceMirror currentDevice;
    public static boolean isBleConnected=false;  //蓝牙是否连接成功
    public static boolean roadPrefer1;
    public static boolean roadPrefer2;
    public static boolean roadPrefer3;
    public static boolean roadPrefer4;

}
