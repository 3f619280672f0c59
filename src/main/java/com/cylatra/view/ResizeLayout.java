package com.cylatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports changes of its height, e.g. when the soft keyboard opens or closes.
 */
public class ResizeLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int h, int oldh);
	}

	private OnResizeListener mListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is no resize.
		if (mListener != null && oldh != 0 && h != oldh) {
			mListener.OnResize(h, oldh);
		}
	}
}
