/*
 * Lets callers switch a ViewPager's swiping off: while the flag is false, both touch hooks return
 * false before ViewPager sees the event, so drags neither turn pages nor get taken from child
 * views.
 */
package com.cylatra.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off; pages can still be set in code.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Starts true, so a pager inflated from XML swipes like a plain ViewPager until
	 * setScanScroll(false).
	 */
	private boolean isScanScroll = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isScanScroll) {
		this.isScanScroll = isScanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isScanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isScanScroll && super.onTouchEvent(ev);
	}
}
