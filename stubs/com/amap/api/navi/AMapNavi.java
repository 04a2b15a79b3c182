// Stand-in for the AMap navigation SDK (com.amap.api.navi): the served navi SDK has another API than the app calls.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plans and runs a drive. No routing exists here: the route is a straight line from the start to
 * the end, reported to the listeners as onCalculateRouteSuccess; navigating it speaks its length
 * and arrives.
 */
public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;
	/** onCalculateRouteFailure's code for a missing start or end point. */
	public static final int ERROR_NO_POINT = 2;

	private static AMapNavi instance;
	private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapNaviPath naviPath;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** Accepts the request (true) and answers the listeners later, on the main thread. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					for (AMapNaviListener listener : listeners) {
						listener.onCalculateRouteFailure(ERROR_NO_POINT);
					}
				}
			});
			return false;
		}
		NaviLatLng start = from.get(0);
		NaviLatLng end = to.get(0);
		float[] metres = new float[1];
		Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), metres);
		naviPath = new AMapNaviPath(new ArrayList<NaviLatLng>(Arrays.asList(start, end)), Math.round(metres[0]));
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : listeners) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	/** Starts navigating the calculated route; false when there is none. */
	public boolean startNavi(int naviMode) {
		if (naviPath == null) {
			return false;
		}
		for (AMapNaviListener listener : listeners) {
			listener.onStartNavi(naviMode);
			listener.onGetNavigationText(1, "开始导航，全程" + naviPath.getAllLength() + "米");
		}
		for (AMapNaviListener listener : listeners) {
			listener.onGetNavigationText(1, "到达目的地附近");
			listener.onArriveDestination();
			if (naviMode == EmulatorNaviMode) {
				listener.onEndEmulatorNavi();
			}
		}
		return true;
	}

	public void destroy() {
		listeners.clear();
		naviPath = null;
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}
}
