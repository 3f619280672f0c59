/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A text view for a chat line; the rich text is HTML.
 */
package com.gensee.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewEx extends TextView {

	public MyTextViewEx(Context context) {
		super(context);
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRichText(String rich) {
		setText(Html.fromHtml(rich));
	}
}
