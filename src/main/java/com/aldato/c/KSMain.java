/*
 * The launch screen. onCreate starts a background thread that gets its own Looper and runs init.
 * init sets up push, the font, the network service, the crash handler, the user preferences and
 * the database, records the screen size, and then has isSignData post a delayed jump message.
 * mHandler is created while the activity is built on the main thread, so each jump starts its
 * activity there. The guide is shown on the first run or when the stored version differs from the
 * current one. Otherwise JumpFunction chooses between login and KSFunction.
 */
package com.aldato.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;

import com.aldato.data.Common;
import com.aldato.data.KSDBManager;
import com.aldato.data.ResDBManager;
import com.aldato.exception.UncaughtException;
import com.aldato.net.NetUrlDataDeal;
import com.aldato.net.NetUrlDataDeal.onCallShop;
import com.aldato.net.NetworkStateService;
import com.aldato.net.StrictModeWrapper;
import com.aldato.push.BDPush;
import com.aldato.sql.ShopBean;

import java.util.List;

public class KSMain extends Activity {
	/**
	 * The last value read by isSignData; it is true when the first-run flag has never been
	 * written.
	 */
	public static boolean FirstIn_Flag = false;
	private Thread mThread;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Common.JUMP_FUNCTION_APP:
				JumpFunction();
				break;

			case Common.JUMP_GUIDE_APP:
				JumpGuide();
				break;
			}
		}
	};
	
	public boolean isSQLData(){
		// No rows means no stored user. The method opens login and returns false, so
		// JumpFunction does not also open KSFunction.
		if(Common.mSQL.getCount(Common.KSDBMANAGER_USER) == 0){
			Intent mainIntent = new Intent(this,KSLogin.class);
			startActivity(mainIntent);
			finish();
			return false;
		} else {
			// Runs only when the user table has rows; the requests below then use
			// Common.mUserBean.
			Common.mSQL.isQuery(Common.KSDBMANAGER_USER,false,null);
		}
		String channel = Common.mSQL.getChannel();
		// A null channel leaves the existing Common.PushChannel_ID unchanged.
		if(channel != null){
			Common.PushChannel_ID = channel;
		}
		
		NetUrlDataDeal.sendInfoShop(this,false,true,null);
		// Replaces the shop listener with one that ignores every callback.
		NetUrlDataDeal.setShopListen(new onCallShop() {
			@Override
			public void onStatShop(boolean arg0) {}
			@Override
			public void onInfoShop(boolean arg0) {}
			@Override
			public void onInfoMoveShop(List<ShopBean> arg0) {}
		});

		NetUrlDataDeal.sendStatUser(Common.mUserBean,this);
		NetUrlDataDeal.sendLoadOrder(Common.mUserBean,this);
		NetUrlDataDeal.sendLoadCar(Common.mUserBean,this);
		NetUrlDataDeal.sendShare(this);
		return true;
	}

	public void JumpFunction() {
		Common.mSQL.isQueryLoaction();
		// Without the user flag, login opens whatever the database holds.
		if (!Common.UserPre.getBoolean(Common.SP_USER_FLAG, false)) {
			Intent mainIntent = new Intent(KSMain.this,KSLogin.class);
			KSMain.this.startActivity(mainIntent);
			KSMain.this.finish();
		} else {
			if (isSQLData()) {
				Intent mainIntent = new Intent(KSMain.this,KSFunction.class);
				KSMain.this.startActivity(mainIntent);
				KSMain.this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending jump messages so a destroyed splash cannot start another screen after a
		// delay.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void JumpGuide() {
		Intent guideIntent = new Intent(KSMain.this, KSGuide.class);
		KSMain.this.startActivity(guideIntent);
		KSMain.this.finish();
	}

	public void isSignData() {
		SharedPreferences preferences = getSharedPreferences(Common.SP_SIGN_NAME,
				MODE_PRIVATE);
		// The default of true makes a missing key count as the first run; KSGuide's button writes
		// false.
		FirstIn_Flag = preferences.getBoolean(Common.SP_SIGN_NAME_FLAG, true);
		if (!FirstIn_Flag) {
			// After the guide saves the current version the strings match and the guide is
			// skipped. A different current version shows the guide again.
			if(Common.getVersion().equals(Common.UserPre.getString("version", "1.0.0"))){
				mHandler.sendEmptyMessageDelayed(Common.JUMP_FUNCTION_APP, Common.SP_DELAY_MILLIS);
			} else {
				mHandler.sendEmptyMessageDelayed(Common.JUMP_GUIDE_APP, Common.SP_DELAY_MILLIS);
			}
		} else {
			mHandler.sendEmptyMessageDelayed(Common.JUMP_GUIDE_APP, Common.SP_DELAY_MILLIS);
		}
	}

	public void getScreenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		Common.SCREEN_HEIGHT = metric.heightPixels;
		Common.SCREEN_WIDTH = metric.widthPixels;
	}

	public void isLoadDB() {
		ResDBManager dbHelper = new ResDBManager(this);
		dbHelper.openDatabase();
		dbHelper.closeDatabase();
	}

	public void init() {
		new BDPush(getApplicationContext()).init();
		Common.type = Typeface.createFromAsset(getAssets(),"stheiti_light.ttc");
		startService(new Intent(getApplicationContext(),NetworkStateService.class));
		UncaughtException.getInstance().setContext(this);
		Common.mCnt = this.getApplicationContext();
		// Both are assigned before isSignData, and the delayed jump handlers read them.
		Common.UserPre = getSharedPreferences(Common.SP_USER, MODE_PRIVATE);
		Common.mSQL = new KSDBManager(this);

		isLoadDB();
		getScreenSize();
		isSignData();
	}

	class ThreadShow implements Runnable {
		@Override
		public void run() {
			// Gives this thread a Looper for work in init that needs one. loop() then blocks and
			// keeps the thread running after init returns.
			Looper.prepare();
			init();
			Looper.loop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// StrictModeWrapper.init runs before super.onCreate.
		StrictModeWrapper.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ksmain);
		mThread = new Thread(new ThreadShow());
		mThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
