/*
 * Builds a full-width banner view in code and shows it through a Toast pinned to the top. Every
 * step is posted to a main-thread Handler. show replaces any earlier banner, and the single
 * mRepeat runnable shows the toast again in steps of at most 3 s until mEndTime passes. Both show
 * and animDismiss remove the pending mRepeat before they touch mToast, so an old cycle cannot
 * reshow a cancelled banner.
 */
package com.cylatra.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylatra.app.NetMettingApplication;
import com.cylatra.utils.DisplayMetricsUtil;

/**
 * A banner (icon and text on a coloured strip) at the top of the screen, shown as a toast. It
 * stays for the given milliseconds (-1: 3 s; Integer.MAX_VALUE: until animDismiss) by showing the
 * toast again every 3 s. May be called from any thread.
 */
public class HeaderToast {

	private static final int DEFAULT_DURATION = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Toast mToast;
	private long mEndTime;

	private final Runnable mRepeat = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - SystemClock.uptimeMillis();
			if (left <= 0) {
				mToast.cancel();
				return;
			}
			mToast.show();
			// Example: with durationMs 7000 the toast is shown at 0, 3000 and 6000 ms. The last
			// delay is min(1000, 3000), and the run at 7000 finds left = 0 and cancels.
			mHandler.postDelayed(this, Math.min(left, DEFAULT_DURATION));
		}
	};

	public void show(final int iconRes, final int bgColorRes, final int textColorRes, final String text,
			final int durationMs) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Context context = NetMettingApplication.getAppContext();
				int padding = DisplayMetricsUtil.dip2px(context, 10);
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setPadding(padding, padding, padding, padding);
				layout.setBackgroundColor(context.getResources().getColor(bgColorRes));
				ImageView icon = new ImageView(context);
				icon.setImageResource(iconRes);
				layout.addView(icon);
				TextView tv = new TextView(context);
				tv.setPadding(padding, 0, 0, 0);
				tv.setTextColor(context.getResources().getColor(textColorRes));
				tv.setText(text);
				layout.addView(tv);

				// Stops the old repeat and cancels the old toast before replacing mToast;
				// otherwise a queued mRepeat would keep reshowing the previous banner's countdown.
				mHandler.removeCallbacks(mRepeat);
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = new Toast(context);
				mToast.setView(layout);
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
				// The sum is computed as a long, so Integer.MAX_VALUE cannot overflow it. Any
				// negative duration means 3 s.
				mEndTime = SystemClock.uptimeMillis() + (durationMs < 0 ? DEFAULT_DURATION : durationMs);
				mRepeat.run();
			}
		});
	}

	public void animDismiss() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mHandler.removeCallbacks(mRepeat);
				if (mToast != null) {
					mToast.cancel();
				}
			}
		});
	}
}
