/*
 * Default BLE device name and the local broadcast action used for connection status.
 */
package com.solrerix.mapapp;

public class Constants {
    public static final String ble_name = "WYHUD";
    public static final String status_intent = "status_intent";//广播名称
}
