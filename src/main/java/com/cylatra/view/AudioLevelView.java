/*
 * Draws a single mic image stretched to fill the whole view and lets callers swap that image by
 * drawable id. init loads the closed-mic image when the view is constructed. onSizeChanged sets
 * the target rectangle to the view's bounds. Each refresh replaces the bitmap and then asks for a
 * redraw.
 */
package com.cylatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.netmeetingsdk.R;

/**
 * 声音标示增加透明色
 */
public class AudioLevelView extends View {

	private BitmapDrawable bitmapDrawable;
	private int[] mDrawableArrays;
	private Rect rect;
	
	@SuppressWarnings("deprecation")
	public AudioLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@SuppressWarnings("deprecation")
	public AudioLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AudioLevelView(Context context) {
		super(context);
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		// The cast expects the resource to be a bitmap image, because onDraw draws its Bitmap.
		bitmapDrawable = (BitmapDrawable) this.getContext().getResources().getDrawable(R.drawable.mic_closed);
		initDrawableArray();
	}
	
	private void initDrawableArray() {
		mDrawableArrays = new int[] { R.drawable.mic_sound_0 };
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This is the destination rectangle for drawBitmap, so the image is scaled to the full
		// width and height.
		rect = new Rect(0, 0, w, h); 
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A null source rectangle draws the whole bitmap.
		canvas.drawBitmap(bitmapDrawable.getBitmap(), null, rect, null);
	}

	public void refreshDrawableImg(int volume) {
		// This shows the one entry in mDrawableArrays.
		bitmapDrawable = getVoiceBitmapDrawable(mDrawableArrays[0]);
		
		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
	}
	
	/**
	 * 刷新背景图片
	 * 
	 * @param drawable
	 */
	public void refreshDrawableBackground(int drawable) {
		bitmapDrawable = getVoiceBitmapDrawable(drawable);
		postInvalidate();
	}

	/**
	 * 
	 * 取得BitmapDrawable
	 * 
	 * @param id
	 *            drawable id
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private BitmapDrawable getVoiceBitmapDrawable(int id) {
		return (BitmapDrawable) this.getContext().getResources()
				.getDrawable(id);
	}

}
