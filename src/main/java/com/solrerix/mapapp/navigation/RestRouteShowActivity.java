/*
 * Calculates driving routes between a start and an end point, draws every returned route on a map
 * and lets the user pick one before moving on to a navigation screen. Start and end come from the
 * launching intent or from SearchPoiActivity results. Avoid and prefer flags come from the
 * ROAD_PREFER preferences on each resume and from four checkboxes. calRoad turns those flags into
 * a strategy and asks the AMapNavi instance to calculate; onCalculateRouteSuccess then draws
 * overlays keyed by route id and fills up to four list rows. Tapping a row maps it through
 * shownRouteIds to a route id, highlights that overlay and selects the id on AMapNavi, after which
 * the GPS or simulated navigation button opens RouteNaviActivity and closes this screen.
 */
package com.solrerix.mapapp.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.search.SearchPoiActivity;
import com.solrerix.mapapp.utils.MyLogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 按路线计算策略选路的界面。
 * 
 */
public class RestRouteShowActivity extends Activity implements
		AMapNaviListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Navigation engine used both to calculate routes and to hold the selected route id; this
	 * activity registers as its listener in onCreate and unregisters in onDestroy.
	 */
	private AMapNavi mAMapNavi;
	/**
	 * Set true by drawRoutes and false by onCalculateRouteFailure(int); changeRoute does nothing
	 * while it is false, so row taps before any drawn result are ignored.
	 */
	private boolean calculateSuccess = false;
	private NaviLatLng startLatlng;
	private NaviLatLng endLatlng;
	/**
	 * Single-element lists handed to calculateDriveRoute; setStartEndLoc and onActivityResult
	 * replace the only element rather than appending to it.
	 */
	private List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
	/**
	 * Waypoint list passed to calculateDriveRoute; nothing in this class adds to it, so routes run
	 * straight from start to end.
	 */
	private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
	private EditText editText;
	/**
	 * Route-preference flags read by calRoad. onResume overwrites them from ROAD_PREFER and
	 * checkbox changes are not written back, so a toggle lasts only until the next resume.
	 */
	private boolean congestion, cost, hightspeed, avoidhightspeed;
	/**
	 * Set by changeRoute once a route id has been passed to selectRouteId.
	 */
	private boolean chooseRouteSuccess = false;

	private MapView mRouteMapView;
	private AMap mAmap;
	/**
	 * Both markers are created once in onCreate and afterwards only repositioned, so each end of
	 * the route has exactly one marker.
	 */
	private Marker mEndMarker;
	private Marker mStartMarker;
	/**
	 * 保存当前算路的结果
	 */
	private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();
	/**
	 * 路线列表每一行显示的路线id
	 */
	private int[] shownRouteIds = new int[0];

	private int routeIndex;
	/**
	 * Grows by one on each multi-route selection, so the most recently highlighted overlay is
	 * drawn above every overlay raised before it.
	 */
	private int zindex = 1;
	private TextView startMoniTv, startGuideTv;
	private LinearLayout road_window;

	/**
	 * Four fixed list rows; row n displays shownRouteIds[n], so at most four routes are listed
	 * even if more are drawn on the map.
	 */
	private LinearLayout roadLL1, roadLL2, roadLL3, roadLL4;
	private TextView title1, title2, title3, title4;
	private TextView time1, time2, time3, time4;
	private TextView length1, length2, length3, length4;

	/**
	 * 启动算路页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rest_calculate);
		road_window = findViewById(R.id.ll_road_operate_window);
		editText = findViewById(R.id.car_number);
		CheckBox congestionBox = findViewById(R.id.congestion);
		CheckBox costBox = findViewById(R.id.cost);
		CheckBox hightspeedBox = findViewById(R.id.hightspeed);
		CheckBox avoidhightspeedBox = findViewById(R.id.avoidhightspeed);
		Button btn_calculate = findViewById(R.id.calculate);
		Button btn_choosestart = findViewById(R.id.startpoint);
		Button btn_chooseend = findViewById(R.id.endpoint);
		Button btn_showroute = findViewById(R.id.selectroute);
		Button btn_gpsnavi = findViewById(R.id.gpsnavi);
		Button btn_emulatornavi = findViewById(R.id.emulatornavi);
		startGuideTv = findViewById(R.id.start_guide);
		startMoniTv = findViewById(R.id.start_moni);
		btn_calculate.setOnClickListener(this);
		btn_choosestart.setOnClickListener(this);
		btn_chooseend.setOnClickListener(this);
		btn_showroute.setOnClickListener(this);
		btn_gpsnavi.setOnClickListener(this);
		btn_emulatornavi.setOnClickListener(this);
		congestionBox.setOnCheckedChangeListener(this);
		costBox.setOnCheckedChangeListener(this);
		hightspeedBox.setOnCheckedChangeListener(this);
		avoidhightspeedBox.setOnCheckedChangeListener(this);
		mRouteMapView = findViewById(R.id.navi_view);

		// Binds the row views before initListener attaches click handlers to them; calling
		// initListener first would find roadLL1 to roadLL4 still null.
		initMapUi(mRouteMapView.getMap());

		// Forwards the activity lifecycle to the map view, as onResume, onPause,
		// onSaveInstanceState and onDestroy also do below.
		mRouteMapView.onCreate(savedInstanceState);
		mAmap = mRouteMapView.getMap();

		/*start,end mark*/
		mStartMarker = mAmap
				.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
								.decodeResource(this.getResources(),
										R.mipmap.start))));
		mEndMarker = mAmap
				.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
								.decodeResource(this.getResources(),
										R.mipmap.end))));

        /*获取一个AMapNavi对象*/
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		/*添加导航监听*/
		mAMapNavi.addAMapNaviListener(this);

		// Runs after both markers exist, since it moves them. It also runs before the first
		// calculation in onResume, since it fills startList and endList.
		setStartEndLoc();// 起始点终止点
		initListener();// 各种监听
	}

	/**
	 * 各种监听
	 */
	private void initListener() {

		/*去这里*/
		roadLL1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row passes its own position, 0 to 3, and changeRoute converts that position
				// to a route id.
				changeRoute(0);
			}
		});

		/*去这里*/
		roadLL2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRoute(1);
			}
		});

		/*去这里*/
		roadLL3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRoute(2);
			}
		});

		/*去这里*/
		roadLL4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRoute(3);
			}
		});

		/*开始导航*/
		findViewById(R.id.start_guide).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both navigation entry points finish this activity after launching
						// RouteNaviActivity.
						startGuide();
					}
				});

		/*后退*/
		findViewById(R.id.chooseroad_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		/*模拟导航*/
		findViewById(R.id.start_moni).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moniNavi();
					}
				});

	}

	/**
	 * Besides hiding the zoom buttons, binds the four rows and their title, time and length
	 * labels, which the showRoad methods, setWindowTextColor and initListener all rely on.
	 */
	private void initMapUi(AMap amap) {
		UiSettings uiSettings = amap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);

		roadLL1 = findViewById(R.id.road_ll_1);
		title1 = findViewById(R.id.road_title_1);
		time1 = findViewById(R.id.road_time_1);
		length1 = findViewById(R.id.road_lenth_1);

		roadLL2 = findViewById(R.id.road_ll_2);
		title2 = findViewById(R.id.road_title_2);
		time2 = findViewById(R.id.road_time_2);
		length2 = findViewById(R.id.road_lenth_2);

		roadLL3 = findViewById(R.id.road_ll_3);
		title3 = findViewById(R.id.road_title_3);
		time3 = findViewById(R.id.road_time_3);
		length3 = findViewById(R.id.road_lenth_3);

		roadLL4 = findViewById(R.id.road_ll_4);
		title4 = findViewById(R.id.road_title_4);
		time4 = findViewById(R.id.road_time_4);
		length4 = findViewById(R.id.road_lenth_4);

	}

	/**
	 * 设置起始点终止点
	 */
	private void setStartEndLoc() {
		Intent i = getIntent();
		// Missing extras default to 0, so an intent without coordinates yields the point (0, 0).
		double slat = i.getDoubleExtra("startLat", 0);
		double slon = i.getDoubleExtra("startLon", 0);
		double elat = i.getDoubleExtra("endLat", 0);
		double elon = i.getDoubleExtra("endLon", 0);
		startLatlng = new NaviLatLng(slat, slon);
		endLatlng = new NaviLatLng(elat, elon);
		// Clearing before adding keeps each list at exactly one point.
		startList.clear();
		startList.add(startLatlng);
		endList.clear();
		endList.add(endLatlng);

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		LatLng start = new LatLng(startLatlng.getLatitude(),
				startLatlng.getLongitude());
		LatLng end = new LatLng(endLatlng.getLatitude(),
				endLatlng.getLongitude());
		mStartMarker.setPosition(start);
		mEndMarker.setPosition(end);
		builder.include(start);
		builder.include(end);
		// Frames both markers with 150 pixels of padding, animating the camera instead of jumping.
		mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mRouteMapView.onResume();
		// Preferences are reloaded on every resume, including the return from SearchPoiActivity.
		// The calculation below therefore uses the stored flags rather than the current checkbox
		// state.
		SharedPreferences sp = getSharedPreferences("ROAD_PREFER",
				MODE_PRIVATE);
		boolean congestion = sp.getBoolean("AVOID_CROWD", false);
		boolean cost = sp.getBoolean("AVOID_COST", false);
		boolean notHighspeed = sp.getBoolean("AVOID_HIGHSPEED", false);
		boolean highspeed = sp.getBoolean("PREFER_HIGNSPEED", false);
		this.congestion = congestion;
		this.cost = cost;
		this.avoidhightspeed = notHighspeed;
		this.hightspeed = highspeed;
		// Recalculates on every resume. Because onActivityResult runs before onResume, a newly
		// picked start or end point is already in the lists here.
		calRoad();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRouteMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mRouteMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		startList.clear();
		wayList.clear();
		endList.clear();
		routeOverlays.clear();
		mRouteMapView.onDestroy();
		// Stops later navigation callbacks from being delivered to this destroyed activity.
		mAMapNavi.removeAMapNaviListener(this);
	}

	/**
	 * Only updates a flag; no calculation starts until the calculate button is pressed or the
	 * activity resumes, and a resume replaces these values from preferences.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.congestion:
			congestion = isChecked;
			break;
		case R.id.cost:
			cost = isChecked;
			break;
		case R.id.hightspeed:
			hightspeed = isChecked;
			break;
		case R.id.avoidhightspeed:
			avoidhightspeed = isChecked;
			break;
		default:
			break;
		}
	}

	/*测算完成*/
	private void showOperateWindow(int[] routeids,
			HashMap<Integer, AMapNaviPath> naviPathHashMap) {
		// The only caller passes at least one id, each of which has an entry in naviPathHashMap.
		road_window.setVisibility(View.VISIBLE);
		// Kept so that changeRoute can turn a row position back into the route id displayed in
		// that row.
		shownRouteIds = routeids;
		// Rows left from an earlier result are hidden before this result's rows are filled.
		roadLL1.setVisibility(View.GONE);
		roadLL2.setVisibility(View.GONE);
		roadLL3.setVisibility(View.GONE);
		roadLL4.setVisibility(View.GONE);

		// Nested checks fill rows in order. With ids {5, 8}, only rows 1 and 2 become visible and
		// rows 3 and 4 stay hidden; ids past the fourth are drawn but not listed.
		if (routeids.length > 0) {
			showRoad1(routeids, naviPathHashMap);
			if (routeids.length > 1) {
				showRoad2(routeids, naviPathHashMap);
				if (routeids.length > 2) {
					showRoad3(routeids, naviPathHashMap);
					if (routeids.length > 3) {
						showRoad4(routeids, naviPathHashMap);
					}
				}
			}
		}

		// Highlights row 0 and selects its route, so a route is chosen as soon as a result is
		// displayed; drawRoutes has already set calculateSuccess by this point.
		changeRoute(0);
	}

	/**
	 * The four showRoad methods differ only in their row views and their index into routeids. Each
	 * expects its id to be a key of naviPathHashMap.
	 */
	private void showRoad1(int[] routeids,
			HashMap<Integer, AMapNaviPath> naviPathHashMap){
		roadLL1.setVisibility(View.VISIBLE);
		AMapNaviPath aMapNaviPath = naviPathHashMap.get(routeids[0]);
		String name = aMapNaviPath.getLabels();

		int second = aMapNaviPath.getAllTime();  //in seconds
		int allLength = aMapNaviPath.getAllLength();    //single unit is meter

		// An empty label leaves the title as it was, which may be the layout default or a label
		// from an earlier result.
		if (!TextUtils.isEmpty(name)) {
			title1.setText(name);
		}
		time1.setText(getCalTime(second));
		length1.setText(getKm(allLength));
	}

	private void showRoad2(int[] routeids,
						   HashMap<Integer, AMapNaviPath> naviPathHashMap){
		roadLL2.setVisibility(View.VISIBLE);
		AMapNaviPath aMapNaviPath = naviPathHashMap.get(routeids[1]);
		String name = aMapNaviPath.getLabels();

		int second = aMapNaviPath.getAllTime();  //in seconds
		int allLength = aMapNaviPath.getAllLength();    //single unit is meter

		if (!TextUtils.isEmpty(name)) {
			title2.setText(name);
		}
		time2.setText(getCalTime(second));
		length2.setText(getKm(allLength));
	}

	private void showRoad3(int[] routeids,
						   HashMap<Integer, AMapNaviPath> naviPathHashMap){
		roadLL3.setVisibility(View.VISIBLE);

		AMapNaviPath aMapNaviPath = naviPathHashMap.get(routeids[2]);
		String name = aMapNaviPath.getLabels();

		int second = aMapNaviPath.getAllTime();  //in seconds
		int allLength = aMapNaviPath.getAllLength();    //single unit is meter

		if (!TextUtils.isEmpty(name)) {
			title3.setText(name);
		}
		time3.setText(getCalTime(second));
		length3.setText(getKm(allLength));
	}

	private void showRoad4(int[] routeids,
						   HashMap<Integer, AMapNaviPath> naviPathHashMap) {
		roadLL4.setVisibility(View.VISIBLE);

		AMapNaviPath aMapNaviPath = naviPathHashMap.get(routeids[3]);
		String name = aMapNaviPath.getLabels();

		int second = aMapNaviPath.getAllTime();  //in seconds
		int allLength = aMapNaviPath.getAllLength();    //single unit is meter

		if (!TextUtils.isEmpty(name)) {
			title4.setText(name);
		}
		time4.setText(getCalTime(second));
		length4.setText(getKm(allLength));
	}

	private String getKm(int length) {
		// Converts meters to kilometres with one decimal place: 1500 becomes "1.5公里" and 800
		// becomes "0.8公里".
		DecimalFormat fnum  =   new DecimalFormat("0.0");
		String dd=fnum.format(length / (float) 1000);

		String km = dd + "公里";

		return km;
	}

	private String getCalTime(int second){
		// Minutes are truncated, not rounded. For example, 5430 s gives 1 hour plus 1830 s, shown
		// as "1小时30分钟"; 7200 s gives "2小时0分钟"; exactly 3600 s gives "1小时"; 59 s gives "0分钟".
		if(second > 3600) {
			int hour = second / 3600;
			int min = second % 3600 / 60;   //剩余的分钟
			return  hour + "小时" + min + "分钟";
		}else if (second == 3600) {
			return "1小时";
		}
		return second / 60 + "分钟";
	}

	/*算路失败时调用，只返回一个错误码。*/
	public void onCalculateRouteFailure(int errorCode) {
		// Clearing the flag makes changeRoute ignore row taps until a later calculation draws a
		// route.
		calculateSuccess = false;
		Toast.makeText(getApplicationContext(), "计算路线失败，errorcode＝" + errorCode, Toast.LENGTH_SHORT).show();
	}

	private void drawRoutes(int routeId, AMapNaviPath path) {
		// Marks success as soon as one overlay is drawn; onCalculateRouteSuccess calls this once
		// for each id that has a path.
		calculateSuccess = true;
		// Resets the tilt to 0 so the overlays are viewed flat.
		mAmap.moveCamera(CameraUpdateFactory.changeTilt(0));
		RouteOverLay routeOverLay = new RouteOverLay(mAmap, path, this);
		routeOverLay.setTrafficLine(false);
		routeOverLay.addToMap();
		// Keyed by route id so that changeRoute and clearRoute can find each overlay; a repeated
		// id replaces the stored entry.
		routeOverlays.put(routeId, routeOverLay);
	}

	/**
	 * 切换路径
	 * @param routeIndex
	 */
	public void changeRoute(int routeIndex) {

		if (!calculateSuccess) {
			return;
		}

		// Row colours change even when only one route exists.
		setWindowTextColor(routeIndex);
		// With a single overlay, the row position is ignored and that overlay's id is selected
		// directly.
		if (routeOverlays.size() == 1) {
			chooseRouteSuccess = true;
			mAMapNavi.selectRouteId(routeOverlays.keyAt(0));
		} else {
			// routeIndex is a row of the list, not a route id: the row shows shownRouteIds[routeIndex].
			int routeID = shownRouteIds[routeIndex];
			// Dims every overlay to 0.4 opacity first; the chosen overlay is then restored to full
			// opacity and raised above the rest.
			for (int i = 0; i < routeOverlays.size(); i++) {
				int key = routeOverlays.keyAt(i);
				routeOverlays.get(key).setTransparency(0.4f);
			}
			RouteOverLay routeOverLay = routeOverlays.get(routeID);
			if (routeOverLay != null) {
				routeOverLay.setTransparency(1f);
				routeOverLay.setZindex(zindex++);
			}
			// selectRouteId runs whether or not an overlay exists for the id, so the engine's
			// selection follows the tapped row.
			mAMapNavi.selectRouteId(routeID);
			chooseRouteSuccess = true;
		}
	}

	/**
	 * Paints the chosen row green and the other three black; an index outside 0 to 3 leaves every
	 * colour unchanged.
	 */
	private void setWindowTextColor(int routeIndex) {
		switch (routeIndex) {
			case 0:
				title1.setTextColor(getResources().getColor(R.color.main_green));
				time1.setTextColor(getResources().getColor(R.color.main_green));
				length1.setTextColor(getResources().getColor(R.color.main_green));

				title2.setTextColor(getResources().getColor(R.color.main_black));
				time2.setTextColor(getResources().getColor(R.color.main_black));
				length2.setTextColor(getResources().getColor(R.color.main_black));
				title3.setTextColor(getResources().getColor(R.color.main_black));
				time3.setTextColor(getResources().getColor(R.color.main_black));
				length3.setTextColor(getResources().getColor(R.color.main_black));
				title4.setTextColor(getResources().getColor(R.color.main_black));
				time4.setTextColor(getResources().getColor(R.color.main_black));
				length4.setTextColor(getResources().getColor(R.color.main_black));
				break;
			case 1:
				title1.setTextColor(getResources().getColor(R.color.main_black));
				time1.setTextColor(getResources().getColor(R.color.main_black));
				length1.setTextColor(getResources().getColor(R.color.main_black));
				title2.setTextColor(getResources().getColor(R.color.main_green));
				time2.setTextColor(getResources().getColor(R.color.main_green));
				length2.setTextColor(getResources().getColor(R.color.main_green));
				title3.setTextColor(getResources().getColor(R.color.main_black));
				time3.setTextColor(getResources().getColor(R.color.main_black));
				length3.setTextColor(getResources().getColor(R.color.main_black));
				title4.setTextColor(getResources().getColor(R.color.main_black));
				time4.setTextColor(getResources().getColor(R.color.main_black));
				length4.setTextColor(getResources().getColor(R.color.main_black));
				break;
			case 2:
				title1.setTextColor(getResources().getColor(R.color.main_black));
				time1.setTextColor(getResources().getColor(R.color.main_black));
				length1.setTextColor(getResources().getColor(R.color.main_black));
				title2.setTextColor(getResources().getColor(R.color.main_black));
				time2.setTextColor(getResources().getColor(R.color.main_black));
				length2.setTextColor(getResources().getColor(R.color.main_black));
				title3.setTextColor(getResources().getColor(R.color.main_green));
				time3.setTextColor(getResources().getColor(R.color.main_green));
				length3.setTextColor(getResources().getColor(R.color.main_green));
				title4.setTextColor(getResources().getColor(R.color.main_black));
				time4.setTextColor(getResources().getColor(R.color.main_black));
				length4.setTextColor(getResources().getColor(R.color.main_black));
				break;
			case 3:
				title1.setTextColor(getResources().getColor(R.color.main_black));
				time1.setTextColor(getResources().getColor(R.color.main_black));
				length1.setTextColor(getResources().getColor(R.color.main_black));
				title2.setTextColor(getResources().getColor(R.color.main_black));
				time2.setTextColor(getResources().getColor(R.color.main_black));
				length2.setTextColor(getResources().getColor(R.color.main_black));
				title3.setTextColor(getResources().getColor(R.color.main_black));
				time3.setTextColor(getResources().getColor(R.color.main_black));
				length3.setTextColor(getResources().getColor(R.color.main_black));
				title4.setTextColor(getResources().getColor(R.color.main_green));
				time4.setTextColor(getResources().getColor(R.color.main_green));
				length4.setTextColor(getResources().getColor(R.color.main_green));
				break;
		}
	}

	/**
	 * Removes each overlay from the map before the array is emptied; clearing alone would leave
	 * the lines drawn with no reference left to remove them.
	 */
	private void clearRoute() {
		for (int i = 0; i < routeOverlays.size(); i++) {
			RouteOverLay routeOverlay = routeOverlays.valueAt(i);
			routeOverlay.removeFromMap();
		}
		routeOverlays.clear();
	}


	public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
		MyLogUtil.showMsg("onCalculateRouteSuccess");
		// Overlays are keyed by route id. Ids that have no entry in getNaviPaths are neither drawn
		// nor listed.
		int[] ids = result.getRouteid();  /*计算成功的路线id数组*/
		// drawnIds is sized for the worst case and trimmed later. For ids {12, 13, 14} with no
		// path for 13, drawn ends at 2 and the rows show 12 and 14.
		int[] drawnIds = new int[ids.length];
		int drawn = 0;
		// Re-enables both navigation text buttons as soon as any success result arrives.
		startGuideTv.setClickable(true);
		startMoniTv.setClickable(true);
		// Removes overlays from an earlier calculation before the new ones are drawn.
		clearRoute();   /*清除原来保存的路线*/
		HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
		for (int i = 0; i < ids.length; i++) {
			AMapNaviPath path = paths.get(ids[i]);
			if (path != null) {
				drawRoutes(ids[i], path);
				drawnIds[drawn++] = ids[i];
			}
		}

		// The window opens only when at least one route was drawn.
		if (drawn > 0) {
			// copyOf trims the array to the drawn count, so row positions line up with the drawn
			// routes.
			showOperateWindow(Arrays.copyOf(drawnIds, drawn), paths);
		}
	}


	/**
	 * Only the overload that takes a result object draws routes; this int[] overload has an empty
	 * body.
	 */
	public void onCalculateRouteSuccess(int[] routeIds) {
	}

	/**
	 * Only logs the failure. The toast and the reset of calculateSuccess happen in the int
	 * overload.
	 */
	public void onCalculateRouteFailure(AMapCalcRouteResult result) {
		MyLogUtil.showMsg("onCalculateRouteFailure" + result.toString());
	}

	/**
	 * Initialization results are ignored; calculation is requested from onResume in either case.
	 */
	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	public void onArriveDestination() {
	}

	public void onArrivedWayPoint(int wayPointIndex) {
	}

	public void onGpsOpenStatus(boolean enabled) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calculate:
			// Removes the drawn routes before recalculating.
			clearRoute();
			// The conflict warnings only inform the user. calRoad still runs, and strategyConvert
			// decides what those flags produce.
			if (avoidhightspeed && hightspeed) {
				Toast.makeText(getApplicationContext(), "不走高速与高速优先不能同时为true.",
						Toast.LENGTH_LONG).show();
			}
			if (cost && hightspeed) {
				Toast.makeText(getApplicationContext(), "高速优先与避免收费不能同时为true.",
						Toast.LENGTH_LONG).show();
			}
			calRoad();
			break;
		case R.id.endpoint:
			Intent i1 = new Intent(this, SearchPoiActivity.class);
			Bundle bundle1 = new Bundle();
			// Request 200 with pointType 1 picks the end point, and request 100 with pointType 0
			// below picks the start; onActivityResult tells the two apart by request code.
			bundle1.putInt("pointType", 1);
			i1.putExtras(bundle1);
			startActivityForResult(i1, 200);
			break;
		case R.id.startpoint:
			Intent i2 = new Intent(this, SearchPoiActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("pointType", 0);
			i2.putExtras(bundle2);
			startActivityForResult(i2, 100);
			break;
		case R.id.selectroute:
			// Selects the first listed row, as happens after a fresh result.
			changeRoute(0);
			break;
		case R.id.gpsnavi:
			startGuide();
			break;
		case R.id.emulatornavi:
			moniNavi();
			break;
		default:
			break;
		}

	}

	/*模拟导航*/
	private void moniNavi(){
		// The gps extra is false here and true in startGuide. The chosen route is not put in the
		// intent; it was only selected earlier on mAMapNavi. finish then closes this screen.
		Intent intent1 = new Intent(getApplicationContext(), RouteNaviActivity.class);
		intent1.putExtra("gps", false);
		startActivity(intent1);
		finish();
	}

	/*GPS导航*/
	private void startGuide(){
		Intent intent1 = new Intent(getApplicationContext(), RouteNaviActivity.class);
		intent1.putExtra("gps", true);
		startActivity(intent1);
		finish();
	}

	private void calRoad() {
		// Default strategy used when no flag is set. strategyConvert is consulted only if at least
		// one flag is true, and if it throws, this default stays.
		int strategy = 10;
		try {
			// 最后一个参数为true时代表多路径，否则代表单路径
			if(congestion||avoidhightspeed||cost||hightspeed){
				strategy = mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A negative strategy means calculateDriveRoute is not called, so the drawn routes and
		// list stay as they were.
		if (strategy >= 0) {
			mAMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result carrying a poi extra changes anything; a cancelled pick leaves the points
		// and drawn routes untouched.
		if(data!=null&&data.getParcelableExtra("poi")!=null){
			// Removes routes drawn for the old points; the new calculation runs in onResume, which
			// follows this callback.
			clearRoute();
			Poi poi = data.getParcelableExtra("poi");
			// 100 and 200 are the request codes sent from onClick for the start and end pickers.
			if(requestCode == 100) {
				startLatlng = new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
				mStartMarker.setPosition(new LatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
				startList.clear();
				startList.add(startLatlng);
			}
			if(requestCode == 200) {
				endLatlng = new NaviLatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude);
				mEndMarker.setPosition(new LatLng(poi.getCoordinate().latitude, poi.getCoordinate().longitude));
				endList.clear();
				endList.add(endLatlng);
			}
		}
	}

	/**
	 * This callback and those below have empty bodies; this screen reacts only to route
	 * calculation results.
	 */
	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

	}

	@Override
	public void onServiceAreaUpdate(
			AMapServiceAreaInfo[] amapServiceAreaInfos) {

	}

	@Override
	public void showCross(AMapNaviCross cross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showModeCross(AMapModelCross modelCross) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo laneInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void notifyParallelRoad(int i) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

	}

	@Override
	public void updateAimlessModeStatistics(
			AimLessModeStat aimLessModeStat) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(
			AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}


	@Override
	public void onPlayRing(int ringType) {

	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGetNavigationText(String text) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Deprecated
	@Override
	public void onStartNavi(int naviType) {
	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}
}
