package com.aldato.navi;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. It holds the navigation screens so that leaving the route page closes
 * them all.
 */
public class MainApplication extends Application {
	private static MainApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every held screen. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
