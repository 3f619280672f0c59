/*
 * A linear layout that reports each down, move and up touch to an optional listener before passing
 * the event on as usual. The listener only observes: the event still reaches the children, and a
 * null listener is skipped.
 */
package com.cylatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 文档预览
 * 自定义线性布局
 * 用于捕获手势事件
 */
public class CustomDocLayout extends LinearLayout {

	private OnDocTouchListener mListener;
	public CustomDocLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomDocLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomDocLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 // Masking drops the pointer index, so second-finger down and up events fall into default
		 // and are not reported. Cancel events are not reported either.
		 switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		 case MotionEvent.ACTION_DOWN:
			 Log.i("Test", "CustomDocLayout  ACTION_DOWN   dispatchTouchEvent.......");
			 if (null != mListener)
			 {
				 mListener.onActionDown(ev);
			 }
			 break;
		 case MotionEvent.ACTION_MOVE:
			 Log.i("Test", "CustomDocLayout  ACTION_MOVE   dispatchTouchEvent.......");
			 if (null != mListener)
			 {
				 mListener.onActionMove(ev);
			 }
			 break;
		 case MotionEvent.ACTION_UP:
			 Log.i("Test", "CustomRelativeLayout  ACTION_UP   dispatchTouchEvent.......");
			 if (null != mListener)
			 {
				 mListener.onActionUp(ev);
			 }
		        break;
		 default:
			 break;
		 }
		// This runs after the listener, so the children see the same events.
		return super.dispatchTouchEvent(ev);
	}
	
	public void  setDispatchListener(OnDocTouchListener listener)
	{
		mListener = listener;
	}
	
	public interface  OnDocTouchListener
	{
		public void onActionDown(MotionEvent ev);
		public void onActionMove(MotionEvent ev);
		public void onActionUp(MotionEvent ev);
	}
}
