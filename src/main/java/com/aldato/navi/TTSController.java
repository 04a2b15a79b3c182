/*
 * A single shared instance, built on the application context, speaks the navigation's voice text.
 * init creates the engine once, onInit marks it ready and sets Chinese, and startSpeaking and
 * stopSpeaking set the flag that gates onGetNavigationText. Of the navigation callbacks, only
 * onGetNavigationText does anything. destroy shuts the engine down and drops the instance, so the
 * next getInstance builds a new one, and init must be called again.
 */
package com.aldato.navi;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * Speaks the navigation's guidance with Android's TextToSpeech while speaking is started.
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {
	private static TTSController instance;
	private final Context mContext;
	private TextToSpeech mTts;
	private boolean ready;
	private boolean speaking;

	private TTSController(Context context) {
		// The application context is kept rather than the one passed in, so the shared instance
		// holds no activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized TTSController getInstance(Context context) {
		if (instance == null) {
			instance = new TTSController(context);
		}
		return instance;
	}

	public void init() {
		// Repeated init calls keep the same engine.
		if (mTts == null) {
			mTts = new TextToSpeech(mContext, this);
		}
	}

	@Override
	public void onInit(int status) {
		// On a failed init, ready stays false and nothing is spoken.
		ready = status == TextToSpeech.SUCCESS;
		if (ready) {
			mTts.setLanguage(Locale.CHINESE);
		}
	}

	public void startSpeaking() {
		speaking = true;
	}

	public void stopSpeaking() {
		speaking = false;
		if (mTts != null) {
			mTts.stop();
		}
	}

	public void destroy() {
		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}
		ready = false;
		// This locks the class, the same lock the static synchronized getInstance uses.
		synchronized (TTSController.class) {
			instance = null;
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (speaking && ready) {
			// QUEUE_ADD puts each text after the ones already queued; the utterance id is the
			// text's hash, so equal texts share an id.
			mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
		}
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo info) {
	}
}
