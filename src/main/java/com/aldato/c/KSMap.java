/*
 * Shows a map centred on Common.mLocation, plans a driving route from there to Common.mOrder,
 * draws it, and opens SimpleNaviActivity when the navigation button is pressed. onCreate sets up
 * speech, then initView registers this activity as a navigation listener, builds the start and end
 * points and prepares the map, and only then is the route requested. The result arrives through
 * onCalculateRouteSuccess or onCalculateRouteFailure, which close the spinner and set the flag
 * that startGPSNavi checks.
 */
package com.aldato.c;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.aldato.data.Common;
import com.aldato.dialog.NoticeDialog;
import com.aldato.navi.MainApplication;
import com.aldato.navi.SimpleNaviActivity;
import com.aldato.navi.TTSController;

import java.util.ArrayList;

/**
 * 地图、导航的页面实现
 */
public class KSMap extends Activity implements AMapNaviListener {
	private RouteOverLay mRouteOverLay;
	private AMap mAMap;
	private MapView mMapView;
	private AMapNavi mAMapNavi;
	/**
	 * Each list holds exactly one point after initView, which clears and refills both; they are
	 * the inputs to calculateDriveRoute.
	 */
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private ProgressDialog progDialog = null;// 进度条
	/**
	 * Set true by onCalculateRouteSuccess and false by onCalculateRouteFailure; until either runs,
	 * the navigation button only shows a warning.
	 */
	private boolean mIsCalculateRouteSuccess = false;

	private ImageButton mBack;
	private Button mRoute;

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// The listener is removed before the shared navigation instance is destroyed, and speech
		// is stopped before its controller is destroyed; the application-level exit runs last.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
		MainApplication.getInstance().exit();
	}

	/** 显示进度条对话框 */
	private void showProgressDialog() {
		// Created once and reused, but its style and message are set again on every call.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/** 隐藏进度条对话框 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 初始化地图
	 */
	public void isMap() {
		// Animates to the current location with zoom 16, tilt 0 and bearing 30; mAMap must already
		// be set, so initView calls this only after getMap.
		mAMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(
						Common.mLocation.getLatitude(), Common.mLocation
								.getLongitude()), 16, 0, 30)));
	}

	/**
	 * 初始化各个组件
	 * 
	 * @param savedInstanceState
	 */
	private void initView(Bundle savedInstanceState) {
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
		mStartPoints.clear();
		mEndPoints.clear();

		NaviLatLng mNaviStart = new NaviLatLng(Common.mLocation.getLatitude(),
				Common.mLocation.getLongitude());
		NaviLatLng mNaviEnd = new NaviLatLng(Common.mOrder.getLatitude(),
				Common.mOrder.getLongitude());

		mStartPoints.add(mNaviStart);
		mEndPoints.add(mNaviEnd);
		mMapView = (MapView) findViewById(R.id.map_navi);
		// MapView needs onCreate before getMap, and the camera move and overlay below depend on
		// the returned map.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		mAMap = mMapView.getMap();
		isMap();
		mRouteOverLay = new RouteOverLay(mAMap, null);
	}

	/**
	 * 路径规划总方法
	 * 
	 */
	private void calculateDriveRoute() {
		// No waypoints and the default driving strategy; the boolean only says whether the request
		// was accepted, and the route itself arrives later through the listener callbacks.
		boolean isSuccess = mAMapNavi.calculateDriveRoute(mStartPoints,
				mEndPoints, null, AMapNavi.DrivingDefault);
		if (!isSuccess) {
			NoticeDialog.getListView(this, "路线计算失败,检查参数情况",
					R.drawable.dialog_warning_icon, false).show();
		}
		// The spinner is shown only when the request was accepted. Only the route callbacks
		// dismiss it, and it is cancelable.
		if (isSuccess) {
			showProgressDialog();
		}
	}

	/**
	 * 开始导航
	 */
	private void startGPSNavi() {

		if (mIsCalculateRouteSuccess) {
			Intent gpsintent = new Intent(KSMap.this, SimpleNaviActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isemulator", false);
			bundle.putInt("activityindex", 3);
			gpsintent.putExtras(bundle);
			// REORDER_TO_FRONT brings an existing SimpleNaviActivity in this task to the front
			// instead of starting a second one.
			gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(gpsintent);
		} else {
			NoticeDialog.getListView(this, "请先进行相对应的路径规划，再进行导航",
					R.drawable.dialog_warning_icon, false).show();
		}
	}

	/**
	 * 初始化语音
	 */
	public void isTTSController() {
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		// 设置语音模块播报
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
	}

	/**
	 * 初始化全部参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		isTTSController();
		TTSController.getInstance(KSMap.this).startSpeaking();
		// initView needs the layout for findViewById, and calculateDriveRoute runs last because it
		// uses the navigation instance and points that initView prepares.
		initView(savedInstanceState);
		mBack = (ImageButton) findViewById(R.id.map_back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KSMap.this.finish();

			}
		});
		mRoute = (Button) findViewById(R.id.map_route);
		mRoute.setText("导航");
		mRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startGPSNavi();
			}
		});
		calculateDriveRoute();
	}

	/**
	 * Of the listener callbacks, only the two route-calculation results have bodies; the rest are
	 * left empty.
	 */
	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onStartNavi(int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// Closes the spinner shown by calculateDriveRoute, reports the failure and clears the flag
		// so startGPSNavi refuses to start.
		dissmissProgressDialog();
		NoticeDialog.getListView(this, "路径规划失败", R.drawable.dialog_warning_icon,
				false).show();
		mIsCalculateRouteSuccess = false;
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void onCalculateRouteSuccess() {
		// The flag is set before the path is checked, so navigation can start even when no path is
		// drawn.
		dissmissProgressDialog();
		mIsCalculateRouteSuccess = true;
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		if (naviPath == null) {
			return;
		}
		mRouteOverLay.setRouteInfo(naviPath);
		mRouteOverLay.addToMap();// 添加到地图
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}
}
