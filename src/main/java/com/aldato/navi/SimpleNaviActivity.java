package com.aldato.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;

/**
 * The navigation screen: it shows the navigation view and navigates the route KSMap planned, by
 * GPS or emulated as its "isemulator" extra says.
 */
public class SimpleNaviActivity extends Activity {
	private AMapNaviView mNaviView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mNaviView = new AMapNaviView(this);
		setContentView(mNaviView);
		MainApplication.getInstance().addActivity(this);
		boolean emulator = getIntent().getBooleanExtra("isemulator", false);
		if (!AMapNavi.getInstance(this).startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode)) {
			mNaviView.showGuidance("没有可导航的路线");
			return;
		}
		mNaviView.showGuidance("导航中，全程" + AMapNavi.getInstance(this).getNaviPath().getAllLength() + "米");
	}
}
