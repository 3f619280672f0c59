/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The chat input box. Its rich text is the typed text as HTML, which MyTextViewEx shows.
 */
package com.gensee.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {

	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getChatText() {
		return getText().toString();
	}

	public String getRichText() {
		return TextUtils.htmlEncode(getText().toString());
	}

	/** Inserts the emotion's text at the cursor. */
	public void insertAvatar(String value, int type) {
		getText().insert(Math.max(getSelectionStart(), 0), value);
	}
}
