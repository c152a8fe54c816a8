/*
 * Shows the home screen: today's date and weekday, the current district, a BLE connection badge,
 * and shortcuts that open other screens. onCreate binds the views, registers a local receiver for
 * the status broadcast, wires the click handlers, starts continuous location updates and fills in
 * the date. The views must be bound first because every later step writes to them. Each successful
 * location fix is stored in TemperaryValues.currentMyLoc, which the route shortcuts use as their
 * start point, and they refuse to open until MethodUtil reports it usable. The audio button turns
 * text into a framed, checksummed, Base64-wrapped payload in getRoadData and writes it over BLE,
 * while the badge is refreshed in onResume and whenever the status broadcast arrives.
 */
package com.solrerix.mapapp.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.solrerix.mapapp.Constants;
import com.solrerix.mapapp.MyBleManger;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.search.SearchPoiActivity;
import com.solrerix.mapapp.utils.MethodUtil;
import com.solrerix.mapapp.utils.MyLogUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseaActivity {

    private TextView dayandmonthTv;
    private TextView weekdayTv;
    private TextView nongliTv;
    private TextView districtTv;
    private ImageView statusImg;
    private TextView statusTv;
    private ImageView audioImg;
    private LinearLayout lastRecordLl;
    private TextView lastRecordTv;

    /**
     * Set in onCreate before initReciever, which needs it to register; onDestroy uses the same
     * instance to unregister localReceiver.
     */
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIds must run before initListener, getLoc and setDateInfo, since all of them read or
        // write the view fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //获取LocalBroadcastManager实例
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        initIds();
        initReciever();
        initListener();
        getLoc();
        setDateInfo();
    }
    private void initReciever() {
        // Only the status action is added, so localReceiver hears nothing else; it stays
        // registered from here until onDestroy.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Constants.status_intent);
        //创建LocalReceiver实例
        localReceiver=new LocalReceiver();
        //注册本地广播监听器
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void setDateInfo(){
        // Runs only from onCreate, so the shown weekday and date are those of the activity's
        // creation; formatting uses the device's default time zone.
        weekdayTv.setText(getWeek());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        dayandmonthTv.setText(str);
    }
    private void initIds(){
        // Each id must exist in activity_main, or the field stays null and the first use of that
        // view fails.
        lastRecordLl=findViewById(R.id.main_ll_last_record);
        lastRecordTv=findViewById(R.id.main_tv_last_record);
        dayandmonthTv=findViewById(R.id.main_dayandmonth);
        weekdayTv=findViewById(R.id.main_weekday);
        nongliTv=findViewById(R.id.main_nongli);
        districtTv=findViewById(R.id.main_disreict);
        statusImg=findViewById(R.id.main_status_iv);
        statusTv=findViewById(R.id.main_status_tv);
        audioImg=findViewById(R.id.main_audio);
    }
    //发送路况信息
    private void sendRoadinfo(String info) {
        byte[] frame;
        // Type code 6 marks the frame as road info. Null and empty text both give a frame with no
        // payload and a length byte of 0.
        if(TextUtils.isEmpty(info)) {
            frame=getRoadData(6,null,0);
        }else {
            // If GBK is unsupported, bytes stays empty. The frame then carries no payload and a
            // length byte of 0.
            byte[] bytes=new byte[0];
            try {
                bytes = info.getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            frame=getRoadData(6,bytes,bytes.length);
        }
        // Written to the first connected HUD, split into 20-byte pieces by BleManager.
        List<BleDevice> devices=BleManager.getInstance().getAllConnectedDevice();
        // With no connected device nothing is written and the caller gets no signal.
        if(devices.size()>0) {
            // Goes to the service UUID from MyBleManger and the fixed characteristic UUID; the
            // outcome only reaches bleWriteCallback.
            BleManager.getInstance().write(devices.get(0), MyBleManger.UUID_SERVICE.toString(), "d44bc439-abfd-45a2-b575-925416129600", frame, bleWriteCallback);
        }
    }
    /**
     * Only logs each outcome; neither success nor failure is reported back to sendRoadinfo or the
     * screen.
     */
    private BleWriteCallback bleWriteCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            MyLogUtil.showMsgD("onWriteSuccess");
        }

        @Override
        public void onWriteFailure(BleException exception) {
            MyLogUtil.showMsgD("onWriteFailure" + exception.toString());
        }
    };
    private byte[] getRoadData(int type, byte[] road, int length) {
        // Raw layout before encoding: 0x5e, 0x31, 0x30, two checksum bytes, 0x07, type, length,
        // payload, 0x24. The length parameter only fills the length byte, while the array size
        // comes from road.length.
        byte aic = (byte)type;
        byte[] data1;
        int CS=0;
        // Nine fixed bytes plus one slot per payload byte.
        if(road==null) {
            data1=new byte[9];
        }else {
            data1=new byte[9+road.length];
        }
        //帧头
        data1[0]=0x5e;
        //帧头
        data1[1]=0x31;
        //帧头
        data1[2]=0x30;
        //校验和
        data1[3]=0x00;
        //校验和
        data1[4]=0x00;
        //固定数据长度=7长度
        data1[5]=0x07;
        //数据区标示
        data1[6]=aic;
        //所有数据的长度
        if(road==null) {
            data1[7]=0;
            data1[8]=0x24;
        }else {
            // Only the low 8 bits of length are kept. sendRoadinfo passes the payload's GBK byte
            // count.
            data1[7]=(byte)length;
            // Payload byte k lands at index 8+k, and the final index is left for the terminator.
            for (int i = 8; i < data1.length; i++) {
                //最后一位为结束符
                if (i == data1.length - 1) {
                    data1[i] = 0x24;
                } else {
                    data1[i] = road[i - 8];
                }
            }
        }
        //校验和计算(数据头+数据体(含0))
        for(int i=0;i<data1.length;i++) {
            if(i!=0&&i!=data1.length-1&&i!=3&&i!=4) {
                int result=data1[i]&0xff;
                CS+=result;
            }
        }
        // Stored high byte first; only the low 16 bits of the sum survive, so any carry above
        // 0xFFFF is dropped.
        data1[3]=(byte)((CS&0xff00)>>8);
        data1[4]=(byte)(CS&0x00ff);
        Log.e("aaa",data1.toString());

        // temp takes indices 1 through length-2, so the checksum and payload are encoded but the
        // two raw markers are not.
        int dt=data1.length-2;
        //去掉开头的"^"和结尾的"$"后,不转换的部分
        byte[] temp=new byte[dt];
        for(int i=0,j=1;i<temp.length;i++,j++) {
            temp[i]=data1[j];
        }

        //Base64编码
        byte[] result=Base64.encode(temp, Base64.DEFAULT);
        // Worked example with no payload: temp has 7 bytes, which encode to 12 characters plus the
        // newline, 13 bytes. The newline is found, addedBytes becomes 1, and stores is 14 bytes:
        // 0x5e, the 12 characters, then 0x24.
        int addedBytes=2;
        if(result[result.length-1]==10) {//如果Base64编码后最后一位是换行符，则用结束符替换它，否则在末尾追加结束符
            addedBytes=1;
        }
        //stores转换后的data1
        byte[] stores=new byte[result.length+addedBytes];
        // result[i-1] shifts the encoded bytes one place right for the new 0x5e. When addedBytes
        // is 1, the last result byte, the newline, is never copied because its slot gets 0x24.
        for(int i=0;i<stores.length;i++) {
            if(i==0) {
                stores[i]=0x5e;
            }else if(i==stores.length-1) {
                stores[i]=0x24;
            }else {
                stores[i]=result[i-1];
            }
        }
        return stores;
    }

    private void initListener() {
        // Sends a fixed place name as a road-info frame; any exception is printed to the log, not
        // shown to the user.
        audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendRoadinfo("深圳市");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.main_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短信的Uri
                try {
                    // smsto: with no number opens a blank compose screen. The catch keeps the
                    // screen alive if no app handles ACTION_SENDTO.
                    Uri smsUri = Uri.parse("smsto:");
                    //创建短信界面意图
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    //跳转
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.main_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tel: with no number opens the dialer with an empty field.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
                startActivity(intent);
            }
        });
        findViewById(R.id.main_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,SettingActivity.class));
            }
        });
        findViewById(R.id.main_addresslist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,AddressListActivity.class));
            }
        });
        findViewById(R.id.main_discover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,DiscoverActivity.class));
            }
        });
        // Search and the navigation button below open the same search screen in the same way, with
        // pointType 1 and request code 200, and both first wait for a usable location.
        findViewById(R.id.main_search_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it1=new Intent(MainActivity.this, SearchPoiActivity.class);
                Bundle bd1=new Bundle();
                bd1.putInt("pointType",1);
                it1.putExtras(bd1);
                startActivityForResult(it1,200);
            }
        });

        findViewById(R.id.main_pnavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it1=new Intent(MainActivity.this, SearchPoiActivity.class);
                Bundle bd1=new Bundle();
                bd1.putInt("pointType",1);
                it1.putExtras(bd1);
                startActivityForResult(it1,200);
            }
        });

        findViewById(R.id.main_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home coordinates are kept as strings in HOME_ADDRESS. The address text decides
                // whether a home is set, and it is checked before the location, so an unset home
                // shows its own message first.
                SharedPreferences preferences=getSharedPreferences("HOME_ADDRESS",MODE_PRIVATE);
                String address=preferences.getString("ADDRESS","");
                String lat=preferences.getString("LAT","0");
                String lon=preferences.getString("LON","0");
                if(TextUtils.isEmpty(address)){
                    Toast.makeText(getApplicationContext(),"请先设置家地址！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it=new Intent(MainActivity.this,RestRouteShowActivity.class);
                it.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
                it.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
                // Coordinates are parsed at click time from the stored strings; an absent key
                // falls back to "0".
                it.putExtra("endLat",Double.parseDouble(lat));
                it.putExtra("endLon",Double.parseDouble(lon));
                startActivity(it);
            }
        });
        findViewById(R.id.main_hcompany  ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the home shortcut, reading COMPANY_ADDRESS instead.
                SharedPreferences preferences=getSharedPreferences("COMPANY_ADDRESS",MODE_PRIVATE);
                String address=preferences.getString("ADDRESS","");
                String lat=preferences.getString("LAT","0");
                String lon=preferences.getString("LON","0");
                if(TextUtils.isEmpty(address)){
                    Toast.makeText(getApplicationContext(),"请先设置公司地址！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!MethodUtil.isCurrentLocUseful()){
                    Toast.makeText(getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent it=new Intent(MainActivity.this,RestRouteShowActivity.class);
                it.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
                it.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
                it.putExtra("endLat",Double.parseDouble(lat));
                it.putExtra("endLon",Double.parseDouble(lon));
                startActivity(it);
            }
        });
    }

    /**
     * 根据时间取得星期几
     */
    public static String getWeek() {
        String Week = "";
        Calendar c = Calendar.getInstance();
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, which is why case 1 maps
        // to Sunday; any other value leaves the result empty.
        int wek = c.get(Calendar.DAY_OF_WEEK);
        switch (wek) {
            case 2:
                Week += "星期一";
                break;
            case 3:
                Week += "星期二";
                break;
            case 4:
                Week += "星期三";
                break;
            case 5:
                Week += "星期四";
                break;
            case 6:
                Week += "星期五";
                break;
            case 7:
                Week += "星期六";
                break;
            case 1:
                Week += "星期日";
                break;
            default:
                break;
        }
        return Week;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the row matches whatever LAST_ENDLOC_INFO holds each time
        // the screen returns.
        SharedPreferences preferences=getSharedPreferences("LAST_ENDLOC_INFO",MODE_PRIVATE);
        String name=preferences.getString("NAME","");
        String lat=preferences.getString("LAT","");
        String lon=preferences.getString("LON","");
        // An empty name hides the row. lat and lon are not checked here and are parsed only when
        // the row is clicked.
        if(TextUtils.isEmpty(name)){
            lastRecordLl.setVisibility(View.GONE);
        }else {
            lastRecordLl.setVisibility(View.VISIBLE);
            lastRecordTv.setText("* "+name);
            // Each resume sets a new listener that replaces the previous one and captures this
            // resume's lat and lon.
            lastRecordLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MethodUtil.isCurrentLocUseful()){
                        Toast.makeText(getApplicationContext(),"正在获取当前位置，请稍后重试",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent it=new Intent(MainActivity.this,RestRouteShowActivity.class);
                    it.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
                    it.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
                    it.putExtra("endLat",Double.parseDouble(lat));
                    it.putExtra("endLon",Double.parseDouble(lon));
                    startActivity(it);
                }
            });
        }

        // Re-reads the shared connection flag so the badge matches it whenever the screen comes
        // back to the front.
        setStatus();
    }

    private void setStatus(){
        // Reads TemperaryValues.isBleConnected rather than asking BleManager, so the badge is only
        // as current as that flag.
        boolean isConnected= TemperaryValues.isBleConnected;
        statusImg.setImageDrawable(isConnected?getResources().getDrawable(R.mipmap.linked):getResources().getDrawable(R.mipmap.not_linked));
        statusTv.setText(isConnected?"已连接":"未连接");
    }

    /**
     * Both are created in getLoc and released in onDestroy; mLocationClient is used there without
     * a null check.
     */
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Logged under the AmapError tag for every callback, successful or not.
            Log.d("AmapError",String.valueOf(loc));
            if (null != loc) {
                // Only a fix with error code 0 replaces TemperaryValues.currentMyLoc, so a failed
                // fix leaves the last good location in place for the route shortcuts.
                if(loc.getErrorCode() == 0){//可在其中解析amapLocation获取相应内容。
                    TemperaryValues.currentMyLoc=loc;
                    int loctype=loc.getLocationType();
                    double latitude=loc.getLatitude();
                    double longitude=loc.getLongitude();
                    float accuracy=loc.getAccuracy();
                    String address=loc.getAddress();
                    String country=loc.getCountry();
                    String province=loc.getProvince();
                    String city=loc.getCity();
                    String district=loc.getDistrict();
                    String street=loc.getStreet();
                    String street_num=loc.getStreetNum();
                    String city_code=loc.getCityCode();
                    String area_code=loc.getAdCode();
                    String aoiname=loc.getAoiName();
                    String bid=loc.getBuildingId();
                    String floor=loc.getFloor();
                    int gpsstatus=loc.getGpsAccuracyStatus();
                    // Of the values read above, only the district reaches the screen.
                    districtTv.setText(district);
                }else{
                    Log.d("AmapError","location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo());
                }
            }
        }
    };
    private void getLoc() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval in milliseconds: with the default continuous mode, the listener gets a fix
        // roughly every second until stopLocation.
        mLocationOption.setInterval(1000);
        // Address details are requested so that getDistrict has a value to show in districtTv.
        mLocationOption.setNeedAddress(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();//启动定位
    }

    /**
     * Display name of the channel; its id is the package name, set in buildNotification.
     */
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private NotificationManager notificationManager = null;
    /**
     * Set once the channel is created, so later calls on this instance skip creating it again.
     */
    boolean isCreateChannel = false;
    @SuppressLint("NewApi")
    private Notification buildNotification() {

        Notification.Builder builder = null;
        Notification notification = null;
        // The Builder constructor that takes a channel id exists only from API 26, so older
        // versions use the one without a channel.
        if(android.os.Build.VERSION.SDK_INT >= 26) {
            //Android O上对Notification进行了修改，如果设置的targetSDKVersion>=26建议使用此种方式创建通知
            if (null == notificationManager) {
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName();
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);//是否开启指示灯
                notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                notificationChannel.setShowBadge(true); //是否显示角标
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(getString(R.string.app_name_middle))
                .setContentText("正在运行");
        // build() exists from API 16; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves background mode, stops updates and frees the client, in that order, then removes
        // the receiver registered in onCreate.
        mLocationClient.disableBackgroundLocation(true);
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        //注销广播
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0L;
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms of the hint finishes the activity and then ends the whole
        // process with System.exit(0); otherwise the hint shows again and the timer restarts.
        if ((currentTime - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
            exitTime = currentTime;
        } else {
            finish();
            System.exit(0);
        }
    }
    //内部类的广播接受者
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so setStatus can update the views
            // directly from here.
            String action=intent.getAction();
            // Only status_intent is registered for this receiver. The check repeats that filter.
            if(action.equals(Constants.status_intent)){
                setStatus();
            }
        }
    }
}
