// Stand-in for the AMap navigation SDK (com.amap.api.navi): the served navi SDK has another API than the app calls.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The navigation screen's view: here it shows the latest spoken guidance as text. */
public class AMapNaviView extends TextView {

	public AMapNaviView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x2B, 0x34, 0x40));
		setTextColor(Color.WHITE);
		setTextSize(20);
	}

	public void showGuidance(String text) {
		setText(text);
	}
}
