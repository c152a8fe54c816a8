/*
 * Static helpers for the shared current location and for converting an int to bytes.
 */
package com.solrerix.mapapp.utils;

import com.solrerix.mapapp.TemperaryValues;

public class MethodUtil {
    /**
     * 当前定位是否可用
     */
    public static boolean isCurrentLocUseful() {
        return TemperaryValues.currentMyLoc != null && TemperaryValues.currentMyLoc.getErrorCode() == 0;
    }

    /**
     * Four bytes, most significant first.
     */
    public static byte[] int2ByteArray(int i) {
        // Each cast keeps the low eight bits after the shift, so 300 gives {0, 0, 1, 44} and -1
        // gives four bytes of -1.
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }
}
