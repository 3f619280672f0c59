/*
 * Keeps one shared stack of activities, created lazily by getIns. push records an activity, and
 * pop removes a given activity whether or not it is on top. clear can first finish every stacked
 * activity before emptying the stack.
 */
package com.cylatra.app;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
	public static ActivityManager activityManager = null;

	public void push(Activity activity) {
		activities.push(activity);
	}

	private Activity delete(Activity activity) {
		return activities.remove(activity) ? activity : null;
	}

	/**
	 * Returns the removed activity, or null when it is null or not stacked. A top-of-stack match
	 * uses pop; any other match falls back to a linear remove.
	 */
	public Activity pop(Activity activity) {
		if (null == activity) {
			return null;
		}
		if (activities.isEmpty()) {
			return delete(activity);
		}
		return activity == activities.peek() ? activities.pop()
				: delete(activity);
	}

	private Stack<Activity> activities = new Stack<Activity>();

	public static ActivityManager getIns() {

		synchronized (ActivityManager.class) {
			if (null == activityManager) {
				activityManager = new ActivityManager();
			}
		}

		return activityManager;
	}

	public static void release() {
		activityManager.clear(true);
		activityManager = null;
	}

	public void clear(boolean needFinish) {
		if (needFinish) {
			while (!activities.isEmpty()) {
				Activity activity = activities.pop();
				if (null != activity)
					activity.finish();
			}
		}
		activities.clear();
	}
}
