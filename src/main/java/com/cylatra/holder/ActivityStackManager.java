package com.cylatra.holder;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the process, in creation order, fed by the application's lifecycle
 * callbacks. It only records them; app.ActivityManager holds the library's own screens.
 */
public class ActivityStackManager {
	private static final ActivityStackManager instance = new ActivityStackManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStackManager() {
	}

	public static ActivityStackManager getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}
}
