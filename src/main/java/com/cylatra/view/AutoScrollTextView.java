/*
 * Scrolls one line of text from right to left across the view, driven by a Timer that ticks every
 * 150 ms. initScrollTextView resets the state and starts the timer. The first onDraw after that
 * uses the view width to work out the step per tick. Each tick then moves the text one step and
 * redraws. After two full passes of 6000 ms each, the timer stops and the listener's scrollClose
 * is called.
 */
package com.cylatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class AutoScrollTextView extends TextView  {
	private float textLength = 0f;
	private float tx = 0f;
	private float ty = 0f;
	private Paint paint = null;
	private String text = "";
	private boolean bInit = false;
	private Timer timer;
	/**
	 * This is the length of one pass. Divided by PER_SCROLL_TIME, it gives 40 ticks per pass.
	 */
	private static final int SCROLL_TIME = 6000;
	private static final int PER_SCROLL_TIME = 150;
	private int perMoveLength = 0;
	private int haveScrollTime = 0;
	private int nScrollCount = 0;
	private int nTimerCount = 0;
	private int nWidth = 0;

	private OnAutoScrollTextViewListener onAutoScrollTextViewListener;
	
	public void setOnAutoScrollTextViewListener(OnAutoScrollTextViewListener onAutoScrollTextViewListener) {
		this.onAutoScrollTextViewListener = onAutoScrollTextViewListener;
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initScrollTextView(WindowManager vm, String s, int textColor)
	{
        paint = getPaint();
        paint.setColor(textColor);
        text = s;
        bInit = true;
        // A restart cancels any running timer, so two timers never move the same text.
        if (null != timer)
        {
        	timer.cancel();
        	timer = null;
        }
        perMoveLength = 0;
        haveScrollTime = 0;
        nScrollCount = 0;
        
        textLength = paint.measureText(text);
        // Baseline y for drawText: the text size measured down from the top padding.
        ty = getTextSize() + getPaddingTop();
        
        nTimerCount = 0;
        nWidth = 0;
        
        timer = new Timer();
		timer.schedule(
				new TimerTask() {
					public void run() {
						// TimerTask runs on the Timer's own thread. post moves each tick onto the
						// UI thread, where countTx changes tx and calls invalidate.
						post(new Runnable(){
								@Override
								public void run() {
									countTx();	
								}
						});
					}
				},
				PER_SCROLL_TIME,
				PER_SCROLL_TIME);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bInit)
		{
			nWidth = getWidth();
			bInit = false;
			// Example: text 200 px wide in a 600 px view gives 800 / 40 = 20 px per tick. The text
			// starts at the right edge and clears the left edge after 40 ticks. Integer division
			// drops any remainder.
			int distance = (int)(textLength + getWidth());
			perMoveLength = distance / (SCROLL_TIME / PER_SCROLL_TIME);
			// Subtracting the ticks already counted keeps the position right if the timer fired
			// before this first draw.
			tx = getWidth() - nTimerCount * perMoveLength;
		}

		canvas.drawText(text, tx, ty, paint);
		super.onDraw(canvas);
	}
	
	private void countTx()
	{
		haveScrollTime += PER_SCROLL_TIME;
		tx = tx - perMoveLength;
		nTimerCount++;
		
		invalidate();
		
		// The end of the second pass closes the view. The end of the first pass restarts the text
		// at the width saved in onDraw.
		if (haveScrollTime >= SCROLL_TIME)
    	{
    		nScrollCount++;
    		if (nScrollCount >= 2)
    		{
    			close();
    		}
    		else
    		{
    			haveScrollTime = 0;
    			nTimerCount = 0;
    			tx = nWidth;
    		}
    	}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A view taken off its window scrolls no more; its timer thread is stopped so it no longer
		// holds the view.
		if (null != timer)
		{
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	private void close()
	{
		if (null != timer)
		{
			timer.cancel();
			timer = null;
		}
		if (null != onAutoScrollTextViewListener)
		{
			onAutoScrollTextViewListener.scrollClose();
		}
	}
	
    public interface OnAutoScrollTextViewListener {
    	public void scrollClose();
    }
}
