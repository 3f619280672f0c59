/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable, not the real library (whose work is done in native
 * libraries that cannot load here): it decodes the resource's first frame and draws it, unanimated.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable {
	private final Bitmap mFrame;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GifDrawable(Resources res, int id) throws IOException {
		mFrame = BitmapFactory.decodeResource(res, id);
		if (mFrame == null) {
			throw new IOException("cannot decode drawable " + id);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
