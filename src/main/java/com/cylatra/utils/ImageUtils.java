package com.cylatra.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	/**
	 * Height of the status bar in pixels, 0 when the platform gives none.
	 */
	public static int getStatusHeight(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * Draws the drawable into a bitmap of w x h pixels and returns it as a BitmapDrawable.
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}
}
