/*
 * Resets process-wide static state before each Robolectric test. Reflection nulls the private
 * static instance field of three singleton classes. The shared TemperaryValues location,
 * connection flag and four road preferences then go back to their defaults. Every test class calls
 * reset() first in its @Before, so each test starts from the same static state.
 */
package com.solrerix.mapapp;

import com.amap.api.navi.AMapNavi;
import com.clj.fastble.BleManager;
import com.solrerix.mapapp.utils.SQLiteUtils;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test but keeps static fields: this drops the
 * singletons and shared values that a former test's application left behind.
 */
public class TestSupport {
    public static void reset() throws Exception {
        clear(SQLiteUtils.class, "instance");
        clear(BleManager.class, "instance");
        clear(AMapNavi.class, "instance");
        // A null location means no fix yet, and the screens under test answer that with a waiting
        // toast instead of a route.
        TemperaryValues.currentMyLoc = null;
        TemperaryValues.isBleConnected = false;
        TemperaryValues.roadPrefer1 = false;
        TemperaryValues.roadPrefer2 = false;
        TemperaryValues.roadPrefer3 = false;
        TemperaryValues.roadPrefer4 = false;
    }

    /**
     * Works only for static fields, because set(null, null) passes no receiver. A misspelt name
     * throws NoSuchFieldException out of reset() and fails the test setup.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
