/*
 * Lets the user type a keyword, shows live place suggestions from the map services SDK, and turns
 * a tapped suggestion into a returned or saved place according to pointType. Typing drives
 * onTextChanged, which sends an async suggestion query whose answer arrives in onGetInputtips and
 * fills the result list, while an empty field brings the search history back. A tap stores the tip
 * in selectedPoi and starts an ID lookup, and onPoiItemSearched adjusts the coordinate to an
 * entrance or exit before it returns the place, opens a route or asks in a dialog to save it.
 * History and address list rows go to SQLite through SQLiteUtils, while home, company and the last
 * destination go to SharedPreferences.
 */
package com.solrerix.mapapp.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solrerix.mapapp.ConstantValues;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TemperaryValues;
import com.solrerix.mapapp.adapter.AddressHistoryAdapter;
import com.solrerix.mapapp.dao.AddressHistory;
import com.solrerix.mapapp.dao.AddressListEntity;
import com.solrerix.mapapp.navigation.RestRouteShowActivity;
import com.solrerix.mapapp.utils.MethodUtil;
import com.solrerix.mapapp.utils.SQLiteUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for picking a place. The int extra "pointType" decides what a pick does: 0 returns
 * it as the "poi" result, 1 opens a route and keeps history, 3 sets home, 4 sets company, 5 adds to
 * the address list.
 */
public class SearchPoiActivity extends Activity implements TextWatcher, Inputtips.InputtipsListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, View.OnClickListener,PoiSearch.OnPoiSearchListener {
	/**
	 * Footer row of the history list. It is found in the inflated footer, not in the activity
	 * layout, so it exists only after intiFooter has run.
	 */
	private RelativeLayout deleteAll;
	private AutoCompleteTextView mKeywordText;
	private TextView tvMsg;
	private ProgressBar loadingBar;
	private ListView resultList;
	/**
	 * Tips that carry a point, from the last successful suggestion answer. It stays null until
	 * such an answer arrives, and onItemClick does nothing while it is null.
	 */
	private List<Tip> mCurrentTipList;
	private AddressHistoryAdapter adapter;
	/**
	 * Read once in onCreate, with -1 when the extra is absent. No branch in onPoiItemSearched
	 * matches -1, so a pick then does nothing.
	 */
	private int pointType;
	private SearchResultAdapter resultAdapter;
	private String city = "北京市";
	private XRecyclerView recyclerView;
	/**
	 * The tip tapped last. onPoiItemSearched reads it when the ID lookup returns, so it carries
	 * the pick from one callback to the other.
	 */
	private Poi selectedPoi;
	/**
	 * Main-thread handler, used only to delay finish after home or company is saved.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_poi);
		findViews();
		resultList.setOnItemClickListener(this);
		resultList.setOnTouchListener(this);
		tvMsg.setVisibility(View.GONE);
		mKeywordText.addTextChangedListener(this);
		mKeywordText.requestFocus();
		pointType = getIntent().getExtras().getInt("pointType",-1);

		findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Order matters here: initRecyler creates recyclerView, intiFooter adds the footer to it
		// and sets deleteAll, and initListener then attaches to deleteAll. Any other order reaches
		// a null field.
		initRecyler();
		intiFooter();
		initListener();
	}

	private void initListener() {
		deleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every history row, then reloads, so the list empties and the footer
				// hides.
				SQLiteUtils.getInstance().deleteAllHistory();
				initData();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is shown and reloaded on every resume, but only for route searches. In other
		// modes it stays hidden.
		if(pointType ==1){
			showOrHideHistory(true);
			initData();
		}else{
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * show=true hides the result list and shows history only when pointType is 1. show=false shows
	 * results and hides history in any mode.
	 */
	private void showOrHideHistory(boolean show) {
		if(show){
			resultList.setVisibility(View.GONE);
			if(pointType ==1){
				recyclerView.setVisibility(View.VISIBLE);
			}else {
				recyclerView.setVisibility(View.GONE);
			}
		}else{
			resultList.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// The stored order is reversed for display. Rows [A, B, C] from selectAllHistory become
		// [C, B, A], so the last row returned is shown first.
		ArrayList<AddressHistory> list = SQLiteUtils.getInstance().selectAllHistory();
		if(list!=null&& list.size()>0){
			ArrayList<AddressHistory> list1 = new ArrayList<>();
			for(int i=0;i<list.size();i++){
				list1.add(list.get(list.size()-1-i));
			}
			adapter.setListAll(list1);
			deleteAll.setVisibility(View.VISIBLE);
		}else{
			// An empty or null list lands here. It goes to the adapter as it is, and the
			// delete-all footer is hidden.
			adapter.setListAll(list);
			deleteAll.setVisibility(View.GONE);
		}
	}

	private void intiFooter() {
		View view = LayoutInflater.from(this).inflate(R.layout.layout_addresshistory_footer, null);
		deleteAll = view.findViewById(R.id.footer_addresshistory_deleteall);
		recyclerView.addFooterView(view);
	}

	private void initRecyler() {
		recyclerView = findViewById(R.id.address_history_recyler);
		//创建布局管理
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new AddressHistoryAdapter(this);
		recyclerView.setAdapter(adapter);
		// Pull-to-refresh and load-more are off because initData loads the whole history at once.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
	}

	private void findViews() {
		mKeywordText = findViewById(R.id.search_input);
		resultList = findViewById(R.id.resultList);
		loadingBar = findViewById(R.id.search_loading);
		tvMsg = findViewById(R.id.tv_msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Any earlier no-result or error message is cleared as soon as the text changes.
			if (tvMsg.getVisibility() == View.VISIBLE)  tvMsg.setVisibility(View.GONE);
			String newText = s.toString().trim();
			if (!TextUtils.isEmpty(newText)) {
				setLoadingVisible(true);
				// The query city depends on the last known location. With no location the city is
				// empty, with a location whose city is null it is the fixed fallback, and
				// otherwise it is the location's own city.
				String city = "";
				AMapLocation currentMyLoc = TemperaryValues.currentMyLoc;
				if(currentMyLoc!=null){
					city=currentMyLoc.getCity();
				}
				InputtipsQuery inputquery = new InputtipsQuery(newText,city==null?"北京市":city);
				Inputtips inputTips = new Inputtips(getApplicationContext(), inputquery);
				inputTips.setInputtipsListener(this);
				// Each change sends its own async request. Answers come back in onGetInputtips and
				// are not matched to the text that caused them.
				inputTips.requestInputtipsAsyn();
			} else {
				// Clearing the field brings back the history for route searches, instead of the
				// last results.
				showOrHideHistory(true);
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picks are refused whenever MethodUtil.isCurrentLocUseful returns false. Route mode later
		// reads the current location for its start point.
		if(!MethodUtil.isCurrentLocUseful()){
			Toast.makeText(getApplicationContext(),"请检查定位相关设置！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (mCurrentTipList != null) {
			Tip tip = (Tip) parent.getItemAtPosition(position);
			// getPoint is non-null here because onGetInputtips keeps only tips that have a point.
			selectedPoi = new Poi(tip.getName(),new LatLng(tip.getPoint().getLatitude(),tip.getPoint().getLongitude()),tip.getPoiID());
			// Only tips with a POI ID go on to the ID lookup. A tip without one is kept in
			// selectedPoi but leads to no action.
			if (!TextUtils.isEmpty(selectedPoi.getPoiId())) {
				String city = "";
				AMapLocation currentMyLoc = TemperaryValues.currentMyLoc;
				if(currentMyLoc!=null){
					city=currentMyLoc.getCity();
				}
				PoiSearch.Query query = new PoiSearch.Query(selectedPoi.getName(), "", city==null?"北京市":city);
				query.setDistanceSort(false);
				query.requireSubPois(true);
				PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
				poiSearch.setOnPoiSearchListener(this);
				// The answer arrives in onPoiItemSearched, which reads the selectedPoi set above.
				poiSearch.searchPOIIdAsyn(selectedPoi.getPoiId());
			}

		}
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int i) {

	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		setLoadingVisible(false);
		// A late answer for a field cleared since then is dropped, so the history stays shown.
		if (TextUtils.isEmpty(mKeywordText.getText().toString().trim())) return;
		try {
			// Only code 1000 counts as success. Any other code shows the error text and leaves the
			// old list on screen.
			if (rCode == 1000) {
				mCurrentTipList = new ArrayList<Tip>();
				// Tips without a point are dropped. For example, five tips of which two lack a
				// point leave three in the list.
				for (Tip tip : tipList) {
					if (tip.getPoint() == null) continue;
					mCurrentTipList.add(tip);
				}
				if (mCurrentTipList == null || mCurrentTipList.isEmpty()) {
					tvMsg.setText("抱歉，没有搜索到结果，请换个关键词试试");
					tvMsg.setVisibility(View.VISIBLE);
					showOrHideHistory(true);
				}else{
					showOrHideHistory(false);
					// A new adapter is built for each answer rather than updating the old one.
					resultAdapter = new SearchResultAdapter(getApplicationContext(),mCurrentTipList);
					resultList.setAdapter(resultAdapter);
					resultAdapter.notifyDataSetChanged();
				}
			} else {
				tvMsg.setText("出错了，请稍后重试");
				tvMsg.setVisibility(View.VISIBLE);
			}
		} catch (Throwable throwable) {
			tvMsg.setText("出错了，请稍后重试");
			tvMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {
		LatLng correctlatLng = null;
		try {
			if (rCode == 1000) {
				// A successful answer with no item ends the pick with no action.
				if(poiItem==null)return;
				// Exit and entrance are optional details of the looked-up place, and either may be
				// null.
				LatLonPoint exit = poiItem.getExit();
				LatLonPoint enter = poiItem.getEnter();
				// Returning a place (0) prefers the exit and falls back to the entrance. Route
				// mode (1) uses only the entrance, and other modes keep the tip's own point.
				if(pointType==0){
					if(exit!=null){
						correctlatLng = new LatLng(exit.getLatitude(),exit.getLongitude());
					}else if(enter!=null){
						correctlatLng = new LatLng(enter.getLatitude(),enter.getLongitude());
					}
				}
				if(pointType==1){
					if(enter!=null){
						correctlatLng = new LatLng(enter.getLatitude(),enter.getLongitude());
					}
				}
			}
			// With a code other than 1000, or with no fitting exit or entrance, the tip's own
			// coordinate is kept. The name and ID come from selectedPoi in both cases.
			Poi correctPoi;
			if(correctlatLng!=null){
				correctPoi = new Poi(selectedPoi.getName(),correctlatLng,selectedPoi.getPoiId());
			}else{
				correctPoi = selectedPoi;
			}
			// Only 0, 1, 3, 4 and 5 lead anywhere. 3, 4 and 5 map to dialog types 1, 2 and 3.
			if(pointType ==0){
				setResult(RESULT_OK, new Intent().putExtra("poi", correctPoi));
				finish();
			}else if(pointType ==1){
				goShowRoute(new LatLng(correctPoi.getCoordinate().latitude,correctPoi.getCoordinate().longitude),correctPoi);
			}else if(pointType == ConstantValues.SEARCH_TYPE_HOME){
				showEnsureDialog(1,correctPoi);
			}else if(pointType == ConstantValues.SEARCH_TYPE_COMPANY){
				showEnsureDialog(2,correctPoi);
			}else if(pointType == ConstantValues.SEARCH_TYPE_ADDRESSLIST_ITEM){
				showEnsureDialog(3,correctPoi);
			}
		}catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	private void showEnsureDialog(int type, final Poi poi) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View inflate = LayoutInflater.from(this).inflate(R.layout.layout_ensure_address, null);
		TextView content = inflate.findViewById(R.id.ensure_address_content);
		TextView yes = inflate.findViewById(R.id.ensure_address_yes);
		TextView no = inflate.findViewById(R.id.ensure_address_no);
		dialog.setView(inflate);
		dialog.show();
		// The dialog is shown before its text and buttons are set. The message depends on type,
		// and any other type leaves the layout's own text.
		if(type==1){
			content.setText("确定要将此地址设置为家地址吗？");
		}else if(type==2){
			content.setText("确定要将此地址设置为公司地址吗？");
		}else if(type ==3){
			content.setText("确定要添加此地址吗？");
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Home and company close the screen 600 ms after saving, while their toast is
				// showing. Type 3 leaves closing to addAddress.
				if(type ==1){
					setHomeAddress(poi);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					},600);
				}else if(type ==2){
					setCompanyAddress(poi);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					},600);
				}else if(type ==3){
					addAddress(poi);
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining only closes the dialog, so the user can pick another place.
				dialog.dismiss();
			}
		});
	}

	private void addAddress(Poi poi) {
		// Duplicates are found by name alone. An entry whose address text equals the place name
		// blocks the add even at other coordinates, and the screen then stays open.
		List<AddressListEntity> list1 = SQLiteUtils.getInstance().selectAllContacts();
		for (AddressListEntity entity:list1){
			if(entity.getAddress().equals(poi.getName())){
				Toast.makeText(getApplicationContext(),"请勿重复添加此地址！",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		AddressListEntity entity = new AddressListEntity();
		entity.setAddress(poi.getName());
		entity.setStrLat(String.valueOf(poi.getCoordinate().latitude));
		entity.setStrLon(String.valueOf(poi.getCoordinate().longitude));
		SQLiteUtils.getInstance().addContacts(entity);
		finish();
	}

	private void setCompanyAddress(Poi poi) {
		// Each save overwrites the previous home or company entry, and both use
		// the same keys in separate files.
		SharedPreferences preferences = getSharedPreferences("COMPANY_ADDRESS", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("ADDRESS",poi.getName());
		edit.putString("LAT",String.valueOf(poi.getCoordinate().latitude));
		edit.putString("LON",String.valueOf(poi.getCoordinate().longitude));
		// apply writes in the background, so the toast does not wait for the write.
		edit.apply();
		Toast.makeText(getApplicationContext(),"设置公司地址成功！",Toast.LENGTH_SHORT).show();
	}

	private void setHomeAddress(Poi poi) {
		SharedPreferences preferences = getSharedPreferences("HOME_ADDRESS", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("ADDRESS",poi.getName());
		edit.putString("LAT",String.valueOf(poi.getCoordinate().latitude));
		edit.putString("LON",String.valueOf(poi.getCoordinate().longitude));
		edit.apply();

		Toast.makeText(getApplicationContext(),"设置家地址成功！",Toast.LENGTH_SHORT).show();
	}

	/**
	 * The start point is read from TemperaryValues.currentMyLoc, which onItemClick checked through
	 * isCurrentLocUseful before starting the lookup. Both the last-destination record and the
	 * history row are written around the start of the route screen.
	 */
	private void goShowRoute(LatLng end,Poi endPoi){
		saveSearchRecord(endPoi);
		Intent intent = new Intent(SearchPoiActivity.this, RestRouteShowActivity.class);
		intent.putExtra("startLat",TemperaryValues.currentMyLoc.getLatitude());
		intent.putExtra("startLon",TemperaryValues.currentMyLoc.getLongitude());
		intent.putExtra("endLat",end.latitude);
		intent.putExtra("endLon",end.longitude);
		startActivity(intent);
		saveHistory(endPoi);
		finish();
	}

	/**
	 * A row is added on each route start, and no check for an existing row is made here.
	 */
	private void saveHistory(Poi end) {
		AddressHistory entity = new AddressHistory();
		entity.setAddress(end.getName());
		entity.setStrLat(String.valueOf(end.getCoordinate().latitude));
		entity.setStrLon(String.valueOf(end.getCoordinate().longitude));
		SQLiteUtils.getInstance().addHistory(entity);
	}

	/**
	 * Overwrites the single last-destination record. String.valueOf turns a null name into the
	 * text "null".
	 */
	private void saveSearchRecord(Poi end){
		SharedPreferences preferences = getSharedPreferences("LAST_ENDLOC_INFO", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("LAT",String.valueOf(end.getCoordinate().latitude));
		edit.putString("LON",String.valueOf(end.getCoordinate().longitude));
		edit.putString("NAME",String.valueOf(end.getName()));
		edit.apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unhandled, so the list still scrolls and still gets
		// item clicks.
		return false;
	}
}
