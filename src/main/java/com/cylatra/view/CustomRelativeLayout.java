/*
 * A relative layout that tells an optional listener when an extra finger touches down and when the
 * gesture's last finger lifts. It then dispatches the event normally, so the children are
 * unaffected.
 */
package com.cylatra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义相对布局
 * 用于捕获手势事件
 */
public class CustomRelativeLayout extends RelativeLayout {

	private CustomRlDispatchListener mListener;
	
	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRelativeLayout(Context context) {
		super(context);
	}
	
	public void setDispatchListener(CustomRlDispatchListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		 case MotionEvent.ACTION_POINTER_DOWN:
			 Log.i("Test", "CustomRelativeLayout  ACTION_POINTER_DOWN   dispatchTouchEvent.......");
			 if (null != mListener)
			 {
				 // ACTION_POINTER_DOWN fires for each finger after the first.
				 mListener.onActionPointerDown();
			 }
			 break;
		 case MotionEvent.ACTION_UP:
			 Log.i("Test", "CustomRelativeLayout  ACTION_POINTER_UP   dispatchTouchEvent.......");
			 if (null != mListener)
			 {
				 // This is called on ACTION_UP, the final lift of the gesture, not on
				 // ACTION_POINTER_UP.
				 mListener.onActionPointerUp();
			 }
		        break;
		 default:
			 break;
		 }
		return super.dispatchTouchEvent(ev);
	}
    
    public interface  CustomRlDispatchListener
    {
    	public void onActionPointerDown();
    	public void onActionPointerUp();
    }
}
