// Stand-in for the AMap navigation SDK (com.amap.api.navi): the served navi SDK has another API than the app calls.
package com.amap.api.navi.view;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

/** Draws a route on the 3D map as a line. */
public class RouteOverLay {
	private final AMap aMap;
	private AMapNaviPath path;
	private Polyline polyline;

	public RouteOverLay(AMap aMap, AMapNaviPath path) {
		this.aMap = aMap;
		this.path = path;
	}

	public void setRouteInfo(AMapNaviPath path) {
		this.path = path;
	}

	public void addToMap() {
		if (path == null) {
			return;
		}
		if (polyline != null) {
			polyline.remove();
		}
		PolylineOptions options = new PolylineOptions().width(12).color(Color.BLUE);
		for (NaviLatLng point : path.getCoordList()) {
			options.add(new LatLng(point.getLatitude(), point.getLongitude()));
		}
		polyline = aMap.addPolyline(options);
	}
}
