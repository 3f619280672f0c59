/*
 * Builder collects texts, listeners and an optional background. create then inflates the layout
 * and wires it into a new dialog. Each create call builds a fresh dialog and views from the
 * builder's current values, so one builder can produce several dialogs.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netmeetingsdk.R;

/**
 * Title, message and up to two buttons on the "dialog" layout (the one AppDialogActivity shows).
 * A button calls its listener with the dialog; the listener closes the dialog when it wants it
 * closed. Parts left unset are hidden.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * 0 means no override; create applies the resource only when it is non-zero.
		 */
		private int backgroundRes;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * A drawable for the dialog's background in place of the layout's own.
		 */
		public Builder setDialogBackground(int drawableRes) {
			this.backgroundRes = drawableRes;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.DialogNoTitle);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
			dialog.setContentView(layout);
			if (backgroundRes != 0) {
				layout.setBackgroundResource(backgroundRes);
			}
			setText((TextView) layout.findViewById(R.id.title), title);
			setText((TextView) layout.findViewById(R.id.message), message);
			boolean positive = setButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			boolean negative = setButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// The center divider stays only when both buttons show; for example, a dialog with
			// only a positive text loses it.
			if (!positive || !negative) {
				layout.findViewById(R.id.iv_bottom_center).setVisibility(View.GONE);
			}
			return dialog;
		}

		private void setText(TextView view, String text) {
			// Null and empty text both hide the view with GONE, so an unset title or message takes
			// no space in the layout.
			if (TextUtils.isEmpty(text)) {
				view.setVisibility(View.GONE);
			} else {
				view.setText(text);
			}
		}

		/**
		 * Returns whether the button is shown, which create needs in order to decide on the
		 * divider.
		 */
		private boolean setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (TextUtils.isEmpty(text)) {
				button.setVisibility(View.GONE);
				return false;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener receives BUTTON_POSITIVE or BUTTON_NEGATIVE as which and must
					// dismiss the dialog itself; a button set with a null listener simply
					// dismisses on click.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return true;
		}
	}
}
