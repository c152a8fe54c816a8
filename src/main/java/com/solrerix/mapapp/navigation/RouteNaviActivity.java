/*
 * Runs turn-by-turn navigation in an AMapNaviView and mirrors the navigation state to a Bluetooth
 * LE device. SDK callbacks store the latest NaviInfo and camera array in fields. Once navigation
 * starts, two self-rescheduling runnables on the main-thread handler build frames from those
 * fields every one and five seconds, while lane, special-road and end events build frames at once.
 * Each frame builder writes a header, a type byte, a payload and a 16-bit checksum, then
 * Base64-encodes the inner bytes between start and end bytes. sendData cuts the result into chunks
 * of at most 20 bytes and queues them, and a third runnable writes one chunk every 120 ms on a new
 * thread to the first connected device.
 */
package com.solrerix.mapapp.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.WaitDataDto;
import com.solrerix.mapapp.utils.MethodUtil;
import com.solrerix.mapapp.utils.MyLogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面，并通过蓝牙向设备发送导航数据
 */
public class RouteNaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Navigation engine singleton from AMapNavi.getInstance; this activity registers itself as its
     * listener in onCreate and removes itself in onDestroy.
     */
    AMapNavi mAMapNavi;
    // 地图和导航相关的View
    AMapNaviView mAMapNaviView;
    /**
     * Latest NaviInfo from onNaviInfoUpdate; msgNormalRun and msgLongRun read it at each tick, so
     * frames carry the newest update rather than one frame per callback. It stays null until the
     * first update, and both runnables skip sending while it is null.
     */
    NaviInfo aMapNaviInfo;
    /**
     * Period in milliseconds of msgNormalRun, also its first delay in startDeliverMsg.
     */
    private int timeNormalCount = 1000;
    /**
     * Period in milliseconds of msgLongRun, also its first delay in startDeliverMsg.
     */
    private int timeLongCount = 5000;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; every
     * runnable here, including the queue draining, runs there and shares waitDataDtosList without
     * locks.
     */
    Handler handler = new Handler();
    /**
     * Every second queues the turn, camera, road-name and speed-limit frames. It reschedules
     * itself even before any info has arrived and keeps running until stopDeliver removes it.
     */
    Runnable msgNormalRun = new Runnable() {
        @Override
        public void run() {
            if (aMapNaviInfo != null) {
                try {
                    sendNormalNavData(aMapNaviInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Rescheduling sits outside the null check and after the try, so an exception while
            // building a frame does not stop the one-second cycle.
            handler.postDelayed(this, timeNormalCount);
        }
    };

    /**
     * Every five seconds logs the current info and queues the remaining-time-and-distance frame;
     * like msgNormalRun it always reschedules itself.
     */
    Runnable msgLongRun = new Runnable() {
        @Override
        public void run() {
            if (aMapNaviInfo != null) {
                MyLogUtil.showMsg("下一个导航动作：" + aMapNaviInfo.getIconType()
                        + "-------下一个动作距离：" + aMapNaviInfo.getCurStepRetainDistance() + "-------当前道路："
                        + aMapNaviInfo.getCurrentRoadName() + "-------下一道路：" + aMapNaviInfo.getNextRoadName() + "-------剩余时间：" +
                        aMapNaviInfo.getPathRetainTime() + "-------剩余距离：" + aMapNaviInfo.getPathRetainDistance()
                        + "当前限速" + aMapNaviInfo.getLimitSpeed() + "摄像头距离" + aMapNaviInfo.getCameraDistance());
                try {
                    sendLongNaviInfo(aMapNaviInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            handler.postDelayed(this, timeLongCount);
        }
    };


    /**
     * Queues one type 9 frame, 18 bytes after framing and so one chunk, only while the shared
     * connection flag is set; otherwise nothing is queued for that tick.
     */
    private void sendLongNaviInfo(NaviInfo aMapNaviInfo) {
        if (aMapNaviInfo == null) return;
        // The flag is read at each tick, so frames due while disconnected are skipped rather than
        // held for later.
        boolean isConnect = TemperaryValues.isBleConnected;
        if (!isConnect) return;

        try {
            sendRestTimeAndLenth(aMapNaviInfo.getPathRetainTime(),
                    aMapNaviInfo.getPathRetainDistance());
            Log.e("aaa", "发送数据");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "发送异常");
        }
    }

    /**
     * The four frames are queued, and so reach the device, in this order: turn (two chunks),
     * camera (one), road name (one or more), speed limit (one). One try covers all four, so an
     * exception in one step skips the steps after it for this tick.
     */
    private void sendNormalNavData(NaviInfo aMapNaviInfo) {
        if (aMapNaviInfo == null) return;
        boolean isConnect = TemperaryValues.isBleConnected;
        if (!isConnect) return;


        try {
            sendIconInfo(aMapNaviInfo.getIconType(), aMapNaviInfo.getCurStepRetainDistance());
            // sendCameraInfo and sendSpeedInfo take no arguments because they read
            // currentCameraInfo, set by updateCameraInfo, not the NaviInfo.
            sendCameraInfo();
            sendRoadinfo(aMapNaviInfo.getNextRoadName());
            sendSpeedInfo();
            Log.e("aaa", "发送数据");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "发送异常");
        }
    }

    /**
     * Reached only from sendLongNaviInfo, after its connection check.
     */
    private void sendRestTimeAndLenth(int pathRetainTime, int pathRetainDistance) {
        byte[] data = getRestTimeAndLenth(pathRetainTime, pathRetainDistance);
        sendData(data);
    }

    /**
     * Builds the type 9 frame: bytes 7 and 8 hold the hours and minutes of remaining time, bytes 9
     * and 10 the remaining distance divided by 100. Index 11 stays 0, but the last index is
     * neither summed nor encoded, so it never leaves the phone. The 10 encoded bytes give 16
     * Base64 characters plus a newline, framed to 18 bytes.
     */
    private byte[] getRestTimeAndLenth(int pathRetainTime, int pathRetainDistance) {
        byte[] data = new byte[12];
        // Bytes 0 to 2 and 5 are the same in every frame builder here; byte 6 is the frame type,
        // and bytes 3 and 4 hold places for the checksum written later.
        data[0] = 94;
        data[1] = 49;
        data[2] = 48;
        data[3] = 0;
        data[4] = 0;
        data[5] = 7;
        data[6] = 9;


        //剩余时间转换
        int allMin = Math.round((float) (pathRetainTime / 60.0));
        // Time is rounded to whole minutes before splitting, e.g. 3725 gives 3725/60 = 62.08,
        // rounded to 62 minutes, so hour 1 and minute 2. Each part is cast to one byte.
        int hour = allMin / 60;
        int min = allMin % 60;
        data[7] = (byte) hour;
        data[8] = (byte) min;

        //剩余距离
        int allLength = Math.round((float) (pathRetainDistance / 100.0));
        // Distance is divided by 100 and rounded, e.g. 12345 gives 123; only bytes 2 and 3 of the
        // four-byte array from MethodUtil.int2ByteArray are kept.
        byte[] lengthByte = MethodUtil.int2ByteArray(allLength);
        data[9] = lengthByte[2];
        data[10] = lengthByte[3];


        // The checksum is the plain sum of bytes 1 through length-2 read as unsigned values,
        // skipping 3 and 4 so the placeholders do not count. It is stored as two bytes, high then
        // low, so only its low 16 bits survive.
        int byteSum = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == 0) continue;
            if (i == data.length - 1) continue;
            if (i == 3) continue;
            if (i == 4) continue;

            byteSum = byteSum + (data[i] & 0xff);
        }

        //校验
        data[3] = (byte) ((0xff00 & byteSum) >> 8);
        data[4] = (byte) (0xff & byteSum);


        // Only indexes 1 through length-2 are encoded; the first and last raw bytes are dropped
        // here, and framing bytes are written fresh around the Base64 text below.
        byte[] result = new byte[data.length - 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = data[i + 1];
        }


        // Base64.DEFAULT ends its output with a newline byte, which is why the last byte is
        // checked next.
        byte[] baseset = Base64.encode(result, Base64.DEFAULT);

        byte[] resultData;

        // With a trailing newline the array gets one extra byte, and the newline's slot takes the
        // end byte; without one, two bytes are added, one at each end. Either way the result is
        // start byte, Base64 text without a final newline, end byte.
        if (baseset[baseset.length - 1] == 10) {
            resultData = new byte[baseset.length + 1];
        } else {
            resultData = new byte[baseset.length + 2];
        }

        // Index 0 and the last index take the framing bytes; everything between copies baseset
        // shifted by one place.
        for (int i = 0; i < resultData.length; i++) {
            if (i == 0) {
                resultData[i] = 94;
            } else if (i == resultData.length - 1) {
                resultData[i] = 36;
            } else {
                resultData[i] = baseset[i - 1];
            }
        }


        return resultData;
    }

    /**
     * Queues the lane frame, 26 bytes that sendData splits into a 20-byte and a 6-byte chunk. It
     * is called for lane show and hide events and does not check the connection flag.
     */
    private void sendLaneInfo(AMapLaneInfo[] laneInfo) {
        MyLogUtil.showMsg("车道更新");
        byte[] sendData = getLaneData(laneInfo);
        sendData(sendData);
    }

    /**
     * Builds the type 4 lane frame: indexes 7 to 18 are twelve lane slots preset to 15, so slots
     * with no lane, and every slot when laneInfo is null, carry 15. Lane i is written to slot i+7.
     */
    private byte[] getLaneData(AMapLaneInfo[] laneInfo) {
        byte[] data = new byte[20];
        data[0] = 94;
        data[1] = 49;
        data[2] = 48;
        data[3] = 0;
        data[4] = 0;
        data[5] = 7;
        data[6] = 4;
        data[7] = 15;
        data[8] = 15;
        data[9] = 15;
        data[10] = 15;
        data[11] = 15;
        data[12] = 15;
        data[13] = 15;
        data[14] = 15;
        data[15] = 15;
        data[16] = 15;
        data[17] = 15;
        data[18] = 15;

        if (laneInfo != null) {
            for (int i = 0; i < laneInfo.length; i++) {
                // getLaneByte also returns 15 for a lane whose first id character it does not map,
                // so 15 stands for both an empty slot and an unmapped lane; the branch below only
                // logs the two id characters of such a lane.
                byte b = getLaneByte(laneInfo[i]);
                data[i + 7] = b;
                if (b == 15) {
                    AMapLaneInfo laneIconData = laneInfo[i];
                    // Reading is[1] needs the id array to hold at least two characters, which
                    // getLaneByte assumes as well.
                    char[] is = laneIconData.getLaneTypeIdArray();
                    char firstpart = is[0];
                    char secondpart = is[1];

                    MyLogUtil.showMsg("首车道为止" + String.valueOf(firstpart + String.valueOf(secondpart)));
                }
            }
        }


        // Same checksum rule as the other frames; lane bytes count as unsigned, so a recommended
        // lane such as 0x83 adds 131.
        int byteSum = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == 0) continue;
            if (i == data.length - 1) continue;
            if (i == 3) continue;
            if (i == 4) continue;

            byteSum = byteSum + (data[i] & 0xff);
        }

        //校验
        data[3] = (byte) ((0xff00 & byteSum) >> 8);
        data[4] = (byte) (0xff & byteSum);


        byte[] result = new byte[data.length - 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = data[i + 1];
        }


        // The 18 encoded bytes give 24 Base64 characters, so with the trailing newline baseset is
        // 25 bytes and the framed result 26.
        byte[] baseset = Base64.encode(result, Base64.DEFAULT);

        byte[] resultData;
        if (baseset[baseset.length - 1] == 10) {
            resultData = new byte[baseset.length + 1];
            MyLogUtil.showMsg("编码后的长度------------------" + String.valueOf(baseset.length));
        } else {
            resultData = new byte[baseset.length + 2];
        }

        for (int i = 0; i < resultData.length; i++) {
            if (i == 0) {
                resultData[i] = 94;
            } else if (i == resultData.length - 1) {
                resultData[i] = 36;
            } else {
                resultData[i] = baseset[i - 1];
            }
        }
        return resultData;
    }

    /**
     * Maps a lane to one byte. The first id character, '0' to '9' or 'A' to 'C', gives the value
     * 0x00 to 0x0C, and 0x80 is added when the lane is recommended. E.g. '3' recommended gives
     * 0x83, not recommended 0x03. A null lane or any other first character gives 0x0F, and the
     * second character plays no part.
     */
    private byte getLaneByte(AMapLaneInfo laneIconData) {
        if (laneIconData == null) return 0x0f;
        char[] is = laneIconData.getLaneTypeIdArray();
        int firstpart = is[0];
        int secondpart = is[1];

        if (!laneIconData.isRecommended()) {
            if (firstpart == '0') {
                return (byte) 0x00;
            }
            if (firstpart == '1') {
                return (byte) 0x01;
            }
            if (firstpart == '2') {
                return (byte) 0x02;
            }
            if (firstpart == '3') {
                return (byte) 0x03;
            }
            if (firstpart == '4') {
                return (byte) 0x04;
            }
            if (firstpart == '5') {
                return (byte) 0x05;
            }
            if (firstpart == '6') {
                return (byte) 0x06;
            }

            if (firstpart == '7') {
                return (byte) 0x07;
            }
            if (firstpart == '8') {
                return (byte) 0x08;
            }
            if (firstpart == '9') {
                return (byte) 0x09;
            }
            if (firstpart == 'A') {
                return (byte) 0x0A;
            }
            if (firstpart == 'B') {
                return (byte) 0x0B;
            }
            if (firstpart == 'C') {
                return (byte) 0x0C;
            }
        } else {
            // Recommended lanes: the same characters as above with the top bit set.
            if (firstpart == '0') {
                return (byte) 0x80;
            }
            if (firstpart == '1') {
                return (byte) 0x81;
            }
            if (firstpart == '2') {
                return (byte) 0x82;
            }
            if (firstpart == '3') {
                return (byte) 0x83;
            }
            if (firstpart == '4') {
                return (byte) 0x84;
            }
            if (firstpart == '5') {
                return (byte) 0x85;
            }
            if (firstpart == '6') {
                return (byte) 0x86;
            }

            if (firstpart == '7') {
                return (byte) 0x87;
            }
            if (firstpart == '8') {
                return (byte) 0x88;
            }
            if (firstpart == '9') {
                return (byte) 0x89;
            }
            if (firstpart == 'A') {
                return (byte) 0x8A;
            }
            if (firstpart == 'B') {
                return (byte) 0x8B;
            }
            if (firstpart == 'C') {
                return (byte) 0x8C;
            }
        }
        // Reached in either branch for characters outside 0-9 and A-C, lowercase letters included.
        return 0x0f;
    }


    private byte getlaneType(char[] is, int part) {
        char firstpart = is[0];
        char secondpart = is[1];

        String firstpartStr = String.valueOf(firstpart);
        String secondpartStr = String.valueOf(secondpart);

        int laneInfo = 0;
        int recommendInfo = 0;

        if ("0".equals(firstpartStr)) {
            laneInfo = 0;
        } else if ("1".equals(firstpartStr)) {
            laneInfo = 1;
        } else if ("2".equals(firstpartStr)) {
            laneInfo = 2;
        } else if ("3".equals(firstpartStr)) {
            laneInfo = 3;
        } else if ("4".equals(firstpartStr)) {
            laneInfo = 4;
        } else if ("5".equals(firstpartStr)) {
            laneInfo = 5;
        } else if ("6".equals(firstpartStr)) {
            laneInfo = 6;
        } else if ("7".equals(firstpartStr)) {
            laneInfo = 7;
        } else if ("8".equals(firstpartStr)) {
            laneInfo = 8;
        } else if ("9".equals(firstpartStr)) {
            laneInfo = 9;
        } else if ("A".equals(firstpartStr)) {
            laneInfo = 10;
        } else if ("B".equals(firstpartStr)) {
            laneInfo = 11;
        } else if ("C".equals(firstpartStr)) {
            laneInfo = 12;
        }

        if ("0".equals(secondpartStr)) {
            recommendInfo = 0;
        } else if ("F".equals(secondpartStr)) {
            recommendInfo = 15;
        }

        if (part == 1) {
            return (byte) laneInfo;
        } else {
            return (byte) recommendInfo;
        }

    }

    private void sendRoadinfo(String nextRoadName) throws UnsupportedEncodingException {
        //发送路名
        byte[] sendData = null;

        // An empty or null name gives a frame with payload length 0 and no name bytes.
        if (TextUtils.isEmpty(nextRoadName)) {
            sendData = getRoadData(6, null);
        } else {
            // The name is GBK-encoded, and the length written into the frame counts these bytes,
            // not characters. An UnsupportedEncodingException reaches the catch in
            // sendNormalNavData and skips the speed frame for that tick.
            sendData = getRoadData(6, nextRoadName.getBytes("GBK"));
        }
        sendData(sendData);
        Log.e("aaa", "路名" + sendData.length);
    }

    /**
     * Builds a variable-length frame: byte 7 is the payload length, bytes 8 to length-2 the
     * payload and the last byte the end byte. E.g. a four-byte GBK name gives a 13-byte frame,
     * whose 11 encoded bytes become 16 Base64 characters plus a newline, framed to 18 bytes and
     * one chunk. The length is cast to one byte, so it is taken modulo 256.
     */
    private byte[] getRoadData(int type, byte[] bytes) {
        byte typeB = (byte) type;
        byte[] resultbefor;
        // Nine fixed bytes: seven header bytes, the length byte and the end byte.
        if (bytes == null) {
            resultbefor = new byte[9];
        } else {
            resultbefor = new byte[bytes.length + 9];
        }
        resultbefor[0] = 94;
        resultbefor[1] = 49;
        resultbefor[2] = 48;
        resultbefor[3] = 0;
        resultbefor[4] = 0;
        resultbefor[5] = 7;
        resultbefor[6] = typeB;
        if (bytes == null) {
            resultbefor[7] = 0;
            resultbefor[8] = 36;
        } else {
            //长度
            resultbefor[7] = (byte) bytes.length;
            // The loop copies payload bytes from index 8 and leaves the last slot for the end
            // byte.
            for (int i = 8; i < resultbefor.length; i++) {
                if (i == resultbefor.length - 1) {
                    resultbefor[i] = 36;
                } else {
                    resultbefor[i] = bytes[i - 8];
                }
            }
        }

        // The checksum covers the type byte, the length byte and every name byte.
        int byteSum = 0;
        for (int i = 0; i < resultbefor.length; i++) {
            if (i == 0) continue;
            if (i == resultbefor.length - 1) continue;
            if (i == 3) continue;
            if (i == 4) continue;

            byteSum = byteSum + (resultbefor[i] & 0xff);
        }

        //校验
        resultbefor[3] = (byte) ((0xff00 & byteSum) >> 8);
        resultbefor[4] = (byte) (0xff & byteSum);


        byte[] result = new byte[resultbefor.length - 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = resultbefor[i + 1];
        }


        // Longer names yield framed output longer than 20 bytes, which sendData spreads over
        // several queue ticks.
        byte[] baseset = Base64.encode(result, Base64.DEFAULT);

        byte[] resultData;
        if (baseset[baseset.length - 1] == 10) {
            resultData = new byte[baseset.length + 1];
        } else {
            resultData = new byte[baseset.length + 2];
        }

        for (int i = 0; i < resultData.length; i++) {
            if (i == 0) {
                resultData[i] = 94;
            } else if (i == resultData.length - 1) {
                resultData[i] = 36;
            } else {
                resultData[i] = baseset[i - 1];
            }
        }


        return resultData;
    }

    private void sendCameraInfo() {
        //发送摄像头距离
        byte[] sendData;

        // Only the first camera of the latest array is reported. With no array or an empty one, 0
        // is passed, which getSendData turns into the form with flag byte 0 and zero distance.
        if (currentCameraInfo != null && currentCameraInfo.length > 0) {
            AMapNaviCameraInfo cameraInfo = currentCameraInfo[0];
            int cameraDistince = cameraInfo.getCameraDistance();
            sendData = getSendData(3, 0, cameraDistince);
        } else {
            sendData = getSendData(3, 0, 0);
        }
        sendData(sendData);
        Log.e("aaa", "摄像头" + sendData.length);
    }

    private void sendSpeedInfo() {
        //发送限速
        byte[] sendData;
        // The limit sent is the first camera's speed, not the NaviInfo limit speed that msgLongRun
        // logs; without cameras 0 is passed, and getSpeedInt maps it to code 0.
        if (currentCameraInfo != null && currentCameraInfo.length > 0) {
            AMapNaviCameraInfo cameraInfo = currentCameraInfo[0];
            int cameraSpeed = cameraInfo.getCameraSpeed();
            sendData = getSendData(2, 0, cameraSpeed);
        } else {
            sendData = getSendData(2, 0, 0);
        }
        Log.e("aaa", "限速" + sendData.length);
        sendData(sendData);
    }

    private void sendIconInfo(int iconType, int curStepRetainDistance) {
        //发送转向
        byte[] sendData = getSendData(1, iconType, curStepRetainDistance);
        // The turn frame is 26 bytes after framing, so it takes two chunks and two queue ticks.
        sendData(sendData);
        Log.e("aaa", "转向" + sendData.length);
    }


    /**
     * byteArr转hexStr
     */
    public static String toHexString(byte[] bArr) {
        if (bArr != null && bArr.length >= 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bArr.length; i++) {
                if ((bArr[i] & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(bArr[i] & 0xFF));
            }
            return sb.toString().toLowerCase();
        } else {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }
    }

    /**
     * Splits a framed message into chunks of at most 20 bytes, in order, and queues each one;
     * nothing is written to the device here. E.g. 26 bytes: remainder 6, count 1+1 = 2, chunks of
     * 20 and 6. 40 bytes: remainder 0, two chunks of 20. Messages of 20 bytes or fewer, including
     * an empty array, are queued whole.
     */
    private void sendData(byte[] data) {
        int length = data.length;


        //超过20字节的分包发送
        if (length > 20) {
            int yushu = length % 20;
            int chushu = length / 20;
            // With a remainder one extra chunk is counted and the last one is sized to the
            // remainder, so no chunk is padded.
            if (yushu != 0) {
                chushu = chushu + 1;
                for (int i = 0; i < chushu; i++) {
                    if (i < chushu - 1) {
                        byte[] sendByte = new byte[20];
                        for (int j = 0; j < 20; j++) {
                            sendByte[j] = data[i * 20 + j];
                        }
                        writeData(sendByte);
                    } else {
                        byte[] sendByte = new byte[yushu];
                        for (int j = 0; j < sendByte.length; j++) {
                            sendByte[j] = data[i * 20 + j];
                        }
                        writeData(sendByte);
                    }

                }
            } else {
                for (int i = 0; i < chushu; i++) {
                    byte[] sendByte = new byte[20];
                    for (int j = 0; j < 20; j++) {
                        sendByte[j] = data[i * 20 + j];
                    }
                    writeData(sendByte);
                }
            }
        } else {
            writeData(data);
        }


    }

    /**
     * Appends to the tail of the queue that sendWaitData drains from the head, so chunks keep
     * their order; like every caller here, it runs on the main thread.
     */
    private void writeData(byte[] data) {
        WaitDataDto dto = new WaitDataDto(data);
        waitDataDtosList.add(dto);
    }

    /**
     * 获取发送的命令
     *
     * @param type   协议类型
     * @param icon   导航图标
     * @param length 转向距离、限速或摄像头距离
     **/
    private byte[] getSendData(int type, int icon, int length) {
        // Type 1 builds the turn frame, type 2 the speed-limit frame and type 3 the
        // camera-distance frame; any other type returns an empty array, and no caller here passes
        // one.
        byte typeByte = (byte) type;

        // Type 1 reads remaining time and distance from the field aMapNaviInfo, not from its
        // arguments, so that field must be set. Its only caller, sendIconInfo, is reached from
        // sendNormalNavData after msgNormalRun's null check.
        if (type == 1) {
            byte iconByte = (byte) icon;

            // The step distance goes into two places: bytes 2 and 3 of the array into indexes 9
            // and 10, bytes 0 and 1 into indexes 12 and 13.
            byte[] lengthB = MethodUtil.int2ByteArray(length);
            byte lengthB2 = lengthB[2];
            byte lengthB3 = lengthB[3];

            byte lengthB0 = lengthB[0];
            byte lengthB1 = lengthB[1];

            byte[] indexs = new byte[20];
            indexs[0] = 94;
            indexs[1] = 49;
            indexs[2] = 48;
            indexs[3] = 0;
            indexs[4] = 0;
            indexs[5] = 7;
            indexs[6] = typeByte;
            indexs[7] = 0;
            // The icon type is cast to one byte; values above 127 become negative bytes but still
            // count as unsigned in the checksum.
            indexs[8] = iconByte;
            indexs[9] = lengthB2;
            indexs[10] = lengthB3;
            indexs[11] = 0;
            indexs[12] = lengthB0;
            indexs[13] = lengthB1;
            indexs[14] = 0;

            // Indexes 15 to 18 repeat the time and distance encoding of getRestTimeAndLenth, so
            // the device gets them every second as well as in the five-second frame. E.g. 5400
            // gives 90 minutes, so hour 1 and minute 30.
            int rTime = aMapNaviInfo.getPathRetainTime();
            int rDis = aMapNaviInfo.getPathRetainDistance();

            //剩余时间转换
            int allMin = Math.round((float) (rTime / 60.0));
            int hour = allMin / 60;
            int min = allMin % 60;

            indexs[15] = (byte) hour;
            indexs[16] = (byte) min;

            int allLength = Math.round((float) (rDis / 100.0));
            byte[] lengthByte = MethodUtil.int2ByteArray(allLength);

            indexs[17] = lengthByte[2];
            indexs[18] = lengthByte[3];
            // A fixed 20-byte frame whose last index holds the end byte, which is why the checksum
            // loop skips index 19.
            indexs[19] = 36;

            int byteSum = 0;
            for (int i = 0; i < indexs.length; i++) {
                if (i == 0) continue;
                if (i == 19) continue;
                if (i == 3) continue;
                if (i == 4) continue;

                byteSum = byteSum + (indexs[i] & 0xff);
            }

            //校验
            indexs[3] = (byte) ((0xff00 & byteSum) >> 8);
            indexs[4] = (byte) (0xff & byteSum);


            byte[] result = new byte[indexs.length - 2];

            for (int i = 0; i < result.length; i++) {
                result[i] = indexs[i + 1];
            }


            // The 18 encoded bytes give 24 characters plus a newline, framed to 26 bytes.
            byte[] baseset = Base64.encode(result, Base64.DEFAULT);

            byte[] resultData;

            if (baseset[baseset.length - 1] == 10) {
                resultData = new byte[baseset.length + 1];
            } else {
                resultData = new byte[baseset.length + 2];
            }

            for (int i = 0; i < resultData.length; i++) {
                if (i == 0) {
                    resultData[i] = 94;
                } else if (i == resultData.length - 1) {
                    resultData[i] = 36;
                } else {
                    resultData[i] = baseset[i - 1];
                }
            }


            return resultData;
        } else if (type == 2) {
            // Type 2 frame of 9 bytes: byte 7 holds the speed code and byte 8 the end byte.
            byte indexs_s[] = new byte[9];

            indexs_s[0] = 94;
            indexs_s[1] = 49;
            indexs_s[2] = 48;
            indexs_s[3] = 0;
            indexs_s[4] = 0;
            indexs_s[5] = 7;
            indexs_s[6] = typeByte;

            // Only multiples of ten from 30 to 120 get a nonzero code; e.g. 60 gives 4 and 65
            // gives 0.
            int speedInt = getSpeedInt(length);
            byte Speed_b = (byte) speedInt;
            indexs_s[7] = Speed_b;
            indexs_s[8] = 36;


            // E.g. for code 4 the sum is 49+48+7+2+4 = 110, so bytes 3 and 4 become 0 and 110.
            int byteSum = 0;
            for (int i = 0; i < indexs_s.length; i++) {
                if (i == 0) continue;
                if (i == 8) continue;
                if (i == 3) continue;
                if (i == 4) continue;

                byteSum = byteSum + (indexs_s[i] & 0xff);
            }

            //校验
            indexs_s[3] = (byte) ((0xff00 & byteSum) >> 8);
            indexs_s[4] = (byte) (0xff & byteSum);


            byte[] result = new byte[indexs_s.length - 2];

            for (int i = 0; i < result.length; i++) {
                result[i] = indexs_s[i + 1];
            }


            // Seven encoded bytes give 12 characters plus a newline, framed to 14 bytes and one
            // chunk.
            byte[] baseset = Base64.encode(result, Base64.DEFAULT);

            byte[] resultData;

            if (baseset[baseset.length - 1] == 10) {
                resultData = new byte[baseset.length + 1];
            } else {
                resultData = new byte[baseset.length + 2];
            }

            for (int i = 0; i < resultData.length; i++) {
                if (i == 0) {
                    resultData[i] = 94;
                } else if (i == resultData.length - 1) {
                    resultData[i] = 36;
                } else {
                    resultData[i] = baseset[i - 1];
                }
            }


            return resultData;
        } else if (type == 3) {
            // Type 3 frame of 11 bytes: byte 7 is a flag, and bytes 8 and 9 carry the distance
            // from bytes 2 and 3 of the array.
            byte[] lengthByte = MethodUtil.int2ByteArray(length);
            byte[] indexs_s = new byte[11];

            indexs_s[0] = 94;
            indexs_s[1] = 49;
            indexs_s[2] = 48;
            indexs_s[3] = 0;
            indexs_s[4] = 0;
            indexs_s[5] = 7;
            indexs_s[6] = typeByte;

            // A distance of 0 gives flag 0 and zero bytes; any other value, including a negative
            // one, gives flag 1.
            if (length == 0) {
                indexs_s[7] = 0;
                indexs_s[8] = 0;
                indexs_s[9] = 0;

            } else {
                indexs_s[7] = 1;
                indexs_s[8] = lengthByte[2];
                indexs_s[9] = lengthByte[3];
            }
            indexs_s[10] = 36;


            int byteSum = 0;
            for (int i = 0; i < indexs_s.length; i++) {
                if (i == 0) continue;
                if (i == 10) continue;
                if (i == 3) continue;
                if (i == 4) continue;

                byteSum = byteSum + (indexs_s[i] & 0xff);
            }

            //校验
            indexs_s[3] = (byte) ((0xff00 & byteSum) >> 8);
            indexs_s[4] = (byte) (0xff & byteSum);


            byte[] result = new byte[indexs_s.length - 2];

            for (int i = 0; i < result.length; i++) {
                result[i] = indexs_s[i + 1];
            }


            // Nine encoded bytes give 12 characters plus a newline, framed to 14 bytes.
            byte[] baseset = Base64.encode(result, Base64.DEFAULT);

            byte[] resultData;

            if (baseset[baseset.length - 1] == 10) {
                resultData = new byte[baseset.length + 1];
            } else {
                resultData = new byte[baseset.length + 2];
            }

            for (int i = 0; i < resultData.length; i++) {
                if (i == 0) {
                    resultData[i] = 94;
                } else if (i == resultData.length - 1) {
                    resultData[i] = 36;
                } else {
                    resultData[i] = baseset[i - 1];
                }
            }

            return resultData;
        } else {
            return new byte[]{};
        }


    }

    /**
     * Set by stopDeliver; onDestroy reads it so the end sequence is started only once.
     */
    boolean isEnd = false;
    /**
     * Latest camera array from updateCameraInfo, read by sendCameraInfo and sendSpeedInfo, which
     * use only index 0; null until the first update.
     */
    private AMapNaviCameraInfo[] currentCameraInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮并去掉标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_navi);

        mAMapNaviView = findViewById(R.id.navi_view);
        // The saved state goes to the view's own onCreate; onResume, onPause and onDestroy below
        // forward to the view in the same way.
        mAMapNaviView.onCreate(savedInstanceState);


        // Runs after the view is found because it sets the view's navigation mode.
        setDirection();


        mAMapNaviView.setAMapNaviViewListener(this);
        mAMapNavi = AMapNavi.getInstance(this.getApplicationContext());
        // The listener is registered before startNavi so that onStartNavi, which starts the
        // periodic sends, is delivered to this activity.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.setUseInnerVoice(true);
        mAMapNavi.setEmulatorNaviSpeed(120);

        Intent intent = getIntent();
        // A missing extra counts as false, so simulated navigation starts.
        boolean hasGps = intent.getBooleanExtra("gps", false);


        // 1: GPS导航, 2: 模拟导航
        if (hasGps) {
            mAMapNavi.startNavi(1);
        } else {
            mAMapNavi.startNavi(2);
        }

        // Queue draining starts here, before navigation starts, and runs until stopDeliver removes
        // it after the end frames.
        handler.post(sendWaitDataRun);

    }

    private void setDirection() {
        SharedPreferences sharedPreferences = getSharedPreferences("DIRECTION", Context.MODE_PRIVATE);
        // The stored value defaults to 2 when none was saved. 2 selects view mode 1, 1 selects
        // mode 0, and any other value leaves the view's mode unchanged.
        int savedDirection = sharedPreferences.getInt("DIRECTION", 2);
        if (savedDirection == 2) {
            mAMapNaviView.setNaviMode(1);
        } else if (savedDirection == 1) {
            mAMapNaviView.setNaviMode(0);
        }
    }

    /**
     * Posted once in onCreate; since each tick removes at most one chunk, about eight chunks per
     * second can leave the queue.
     */
    private Runnable sendWaitDataRun = new Runnable() {
        @Override
        public void run() {
            // Posting the next run before sending keeps the 120 ms cadence independent of
            // sendWaitData. stopDeliver removes it.
            handler.postDelayed(this, 120);
            sendWaitData();
        }
    };

    /**
     * FIFO of chunks waiting to be written, filled by writeData and drained by sendWaitData. It
     * has no size limit, and each tick removes one chunk however many are waiting.
     */
    private ArrayList<WaitDataDto> waitDataDtosList = new ArrayList<>();

    /**
     * Each call sends at most the head of the queue. The head is taken off on the main thread,
     * where chunks are queued, and written on a new thread. It is removed even when no device is
     * connected, so queued chunks are dropped rather than held for a later connection. Only the
     * first connected device receives data.
     */
    private void sendWaitData() {
        if (waitDataDtosList.size() <= 0) return;
        WaitDataDto dto = waitDataDtosList.remove(0);
        if (dto == null) return;
        final byte[] data = dto.getWaitDataItem();
        if (data == null) return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device list is read on the worker thread at write time, so a device that
                // disconnects between ticks just receives nothing.
                List<BleDevice> allConnectedDevice = BleManager.getInstance().getAllConnectedDevice();
                if (allConnectedDevice.size() > 0) {
                    BleDevice bleDevice = allConnectedDevice.get(0);
                    // The chunk goes to UUID_SERVICE and UUID_CHAR_WRITE. bleWriteCallback only
                    // logs the outcome, and a failed chunk is not put back in the queue.
                    BleManager.getInstance().write(bleDevice, UUID_SERVICE, UUID_CHAR_WRITE, data, bleWriteCallback);
                }
            }
        }).start();
    }


    /**
     * Logs each write's result; neither branch retries or touches the queue.
     */
    private BleWriteCallback bleWriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
            MyLogUtil.showMsgD("onWriteSuccess");
        }

        @Override
        public void onWriteFailure(final BleException exception) {
            MyLogUtil.showMsgD("onWriteFailure" + exception.toString());
        }
    };

    /**
     * 开始导航后定时发送导航数据
     */
    private void startDeliverMsg() {
        // Both cycles begin one period after navigation starts, not at once, and run until
        // stopDeliver removes them.
        handler.postDelayed(msgNormalRun, timeNormalCount);
        handler.postDelayed(msgLongRun, timeLongCount);
    }


    /**
     * isEnd keeps onDestroy from running this a second time after onEndEmulatorNavi. The periodic
     * sends are cancelled first, so no navigation frame is queued after the end frames. At 1500 ms
     * the end frame is queued three times. Each copy is one 14-byte chunk, so the three take three
     * 120 ms ticks before the queue draining stops and finish runs at 3000 ms, also when the
     * screen is already destroyed.
     */
    private void stopDeliver() {
        isEnd = true;
        handler.removeCallbacks(msgNormalRun);
        handler.removeCallbacks(msgLongRun);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendEndMsg();
                sendEndMsg();
                sendEndMsg();
            }
        }, 1500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(sendWaitDataRun);
                finish();
            }
        }, 3000);
    }

    /**
     * Wraps doSendEndMsg so a build error is logged and the other end frames in stopDeliver are
     * still queued; unlike the periodic frames, there is no connection check.
     */
    private void sendEndMsg() {
        try {
            doSendEndMsg();
            Log.e("aaa", "结束命令");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aaa", "发送异常");
        }
    }

    private void doSendEndMsg() {
        byte[] endMsg = getEndMsg();
        sendData(endMsg);
    }

    /**
     * Type 5 frame with one zero payload byte. The checksum is 49+48+7+5+0 = 109, so bytes 3 and 4
     * become 0 and 109. The 7 encoded bytes give 12 characters plus a newline, framed to 14 bytes.
     */
    private byte[] getEndMsg() {
        byte[] data = new byte[9];
        data[0] = 94;
        data[1] = 49;
        data[2] = 48;
        data[3] = 0;
        data[4] = 0;
        data[5] = 7;
        data[6] = 5;
        data[7] = 0;
        data[8] = 36;
        int byteSum = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == 0) continue;
            if (i == data.length - 1) continue;
            if (i == 3) continue;
            if (i == 4) continue;

            byteSum = byteSum + (data[i] & 0xff);
        }

        //校验
        data[3] = (byte) ((0xff00 & byteSum) >> 8);
        data[4] = (byte) (0xff & byteSum);


        byte[] result = new byte[data.length - 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = data[i + 1];
        }


        byte[] baseset = Base64.encode(result, Base64.DEFAULT);

        byte[] resultData;

        if (baseset[baseset.length - 1] == 10) {
            resultData = new byte[baseset.length + 1];
        } else {
            resultData = new byte[baseset.length + 2];
        }

        for (int i = 0; i < resultData.length; i++) {
            if (i == 0) {
                resultData[i] = 94;
            } else if (i == resultData.length - 1) {
                resultData[i] = 36;
            } else {
                resultData[i] = baseset[i - 1];
            }
        }


        return resultData;
    }

    @Override
    /**
     * 导航页面恢复时，调用导航组件的onResume
     */
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    /**
     * 导航页面暂停时，调用导航组件的onPause
     */
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    /**
     * 销毁导航组件的View
     */
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Stopping navigation and removing the listener ends the SDK callbacks that update
        // aMapNaviInfo and currentCameraInfo; runnables already on the handler are not affected.
        mAMapNavi.stopNavi();
        mAMapNavi.removeAMapNaviListener(this);
        // Covers exits that never passed through onEndEmulatorNavi, such as onNaviCancel or the
        // back key.
        if (!isEnd) {
            stopDeliver();
        }

    }

    @Override
    public void onInitNaviFailure() {
        // Only a toast is shown; the activity stays open.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {
        MyLogUtil.showMsg("开始导航");
        // Periodic frames start only here, while the queue draining has run since onCreate.
        startDeliverMsg();
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Only the reference is stored; frames are built on the timers, not in this callback.
        aMapNaviInfo = naviInfo;
    }


    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        // Replaces the whole array, also with null or an empty one, after which camera and speed
        // frames fall back to 0.
        currentCameraInfo = aMapNaviCameraInfos;
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background, byte[] recommend) {
        // Null or empty arrays send nothing; clearing the device's lanes is left to hideLaneInfo.
        if (laneInfos != null && laneInfos.length > 0) {
            StringBuilder laneInfoString = new StringBuilder();
            for (AMapLaneInfo info : laneInfos) {
                // Each lane is logged as its two id characters and its recommended flag, which
                // again needs at least two characters.
                char[] is = info.getLaneTypeIdArray();
                laneInfoString.append(String.valueOf(is[0]) + "   " + String.valueOf(is[1]) + "   " + info.isRecommended()+"-----------------");
            }
            MyLogUtil.showMsg(laneInfoString.toString());
            // Sent on every update, without the connection check that the periodic frames use.
            sendLaneInfo(laneInfos);
        }

    }

    @Override
    public void hideLaneInfo() {
        // A null array produces a frame whose twelve lane slots all hold 15.
        sendLaneInfo(null);
        MyLogUtil.showMsg("车道消失");
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        MyLogUtil.showMsg("路况更新");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        MyLogUtil.showMsg("路况更新");
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
        MyLogUtil.showMsg("路况更新");
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        MyLogUtil.showMsg("特殊路况更新");
        // Null notifications are dropped after the log line.
        if (aMapNaviRouteNotifyData == null) {
            return;
        }
        sendSpecialRoadInfo(aMapNaviRouteNotifyData);
    }

    private void sendSpecialRoadInfo(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        byte[] data = getSpecialRoadData(aMapNaviRouteNotifyData);
        sendData(data);
    }

    /**
     * Type 7 frame of 12 bytes: byte 7 is the notify type cast to one byte, bytes 8 to 10 are zero
     * and index 11 lies outside the encoded range. Framed, it is 18 bytes and one chunk.
     */
    private byte[] getSpecialRoadData(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        byte[] resultBefor = new byte[12];
        resultBefor[0] = 94;
        resultBefor[1] = 49;
        resultBefor[2] = 48;
        resultBefor[3] = 0;
        resultBefor[4] = 0;
        resultBefor[5] = 7;

        resultBefor[6] = 7;

        resultBefor[7] = (byte) aMapNaviRouteNotifyData.getNotifyType();
        resultBefor[8] = 0;
        resultBefor[9] = 0;
        resultBefor[10] = 0;


        int byteSum = 0;
        for (int i = 0; i < resultBefor.length; i++) {
            if (i == 0) continue;
            if (i == resultBefor.length - 1) continue;
            if (i == 3) continue;
            if (i == 4) continue;

            byteSum = byteSum + (resultBefor[i] & 0xff);
        }

        //校验
        resultBefor[3] = (byte) ((0xff00 & byteSum) >> 8);
        resultBefor[4] = (byte) (0xff & byteSum);


        byte[] result = new byte[resultBefor.length - 2];

        for (int i = 0; i < result.length; i++) {
            result[i] = resultBefor[i + 1];
        }


        byte[] baseset = Base64.encode(result, Base64.DEFAULT);

        byte[] resultData;
        if (baseset[baseset.length - 1] == 10) {
            resultData = new byte[baseset.length + 1];
        } else {
            resultData = new byte[baseset.length + 2];
        }

        for (int i = 0; i < resultData.length; i++) {
            if (i == 0) {
                resultData[i] = 94;
            } else if (i == resultData.length - 1) {
                resultData[i] = 36;
            } else {
                resultData[i] = baseset[i - 1];
            }
        }
        return resultData;
    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviCancel() {
        // Finishing leads to onDestroy, which starts the end sequence unless it has already run.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onEndEmulatorNavi() {
        MyLogUtil.showMsg("结束导航");
        // One of the two call sites of stopDeliver; the other is onDestroy, which checks isEnd
        // first.
        stopDeliver();
    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    /**
     * Service and write characteristic on the device; every chunk written in sendWaitData targets
     * this pair.
     */
    private String UUID_SERVICE = "0000fee9-0000-1000-8000-00805f9b34fb";
    private String UUID_CHAR_WRITE = "d44bc439-abfd-45a2-b575-925416129600";

    /**
     * Maps speed limits 30 to 120 in steps of 10 onto codes 1 to 10; any other value, including 0
     * when no camera is known, gives 0.
     */
    private int getSpeedInt(int speed) {

        if (speed == 30) {
            return 1;
        }
        if (speed == 40) {
            return 2;
        }
        if (speed == 50) {
            return 3;
        }
        if (speed == 60) {
            return 4;
        }
        if (speed == 70) {
            return 5;
        }
        if (speed == 80) {
            return 6;
        }
        if (speed == 90) {
            return 7;
        }
        if (speed == 100) {
            return 8;
        }
        if (speed == 110) {
            return 9;
        }
        if (speed == 120) {
            return 10;
        }

        return 0;
    }

}
