package com.cylatra.holder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Base of the view holders. It works on one root view and owns a Handler on the main looper, so
 * work from other threads reaches the views through onMessage. The constructor runs initData and
 * then initComp, so the views are found before the subclass constructor body runs.
 */
public abstract class BaseHolder implements View.OnClickListener {
	protected View rootView;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onMessage(msg.what, msg.obj, msg.getData());
		}
	};

	public BaseHolder(View rootView, Object value) {
		this.rootView = rootView;
		initData(value);
		initComp(value);
	}

	protected abstract void initData(Object value);

	protected abstract void initComp(Object value);

	public void show(boolean isShow) {
		rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Runs on the main thread for every message sent through this holder; data is never null.
	 */
	public void onMessage(int what, Object obj, Bundle data) {
	}

	public Context getContext() {
		return rootView.getContext();
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	protected void sendMessage(int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	public void sendEmptyMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	protected void post(Runnable runnable) {
		handler.post(runnable);
	}

	protected void postDelayed(Runnable runnable, long delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}

	protected void removeCallbacks(Runnable runnable) {
		handler.removeCallbacks(runnable);
	}

	protected void removeMessages(int what) {
		handler.removeMessages(what);
	}
}
