/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The document panel: a frame around one document page surface. Document rendering is not
 * rebuilt, so the surface stays empty.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gensee.doc.OnDocViewEventListener;

public class GSDocViewGx extends FrameLayout {

	private GSPduView pduView;
	private GSDocViewEx glDocView;
	private OnDocViewEventListener listener;
	private boolean zoomForbidden;

	public GSDocViewGx(Context context) {
		this(context, null);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
		pduView = new GSPduView(context);
		glDocView = pduView;
		addView(pduView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		this.listener = listener;
	}

	public void forbidZoomGestrue(boolean forbid) {
		zoomForbidden = forbid;
	}

	/** Fits the page to the view: redraws it. */
	public void showAdaptView() {
		onUpdate();
	}

	public void onUpdate() {
		pduView.invalidate();
	}

	public void setZOrderOnTop(boolean onTop) {
		pduView.setZOrderOnTop(onTop);
	}

	public void setZOrderMediaOverlay(boolean isMediaOverlay) {
		pduView.setZOrderMediaOverlay(isMediaOverlay);
	}
}
