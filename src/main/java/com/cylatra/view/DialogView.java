/*
 * Shows a message dialog with a title, a message, an OK button and a cancel button. DialogCallback
 * reports which button closed it. Both overloads build a new dialog on each call from the same
 * layout. The longer overload also hides any button whose label string is empty.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.netmeetingsdk.R;

public class DialogView {

	/**
	 * 显示信息弹框
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param okStr
	 * @param cancelStr
	 * @param callback
	 */
	public void showDialog(Context context, String title, String msg,
			String okStr, String cancelStr, final DialogCallback callback) {
		final Dialog mDialog = new Dialog(context, R.style.DialogNoTitle);
		mDialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
		// The back key and outside taps do not close the dialog, so it ends through a button.
		mDialog.setCancelable(false);
		TextView titleTv = (TextView) mDialog.findViewById(R.id.group_settings_message);
		titleTv.setText(title);
		TextView messageTv = (TextView) mDialog.getWindow().findViewById(R.id.group_change_value);
		messageTv.setText(msg);
		// okStr and cancelStr are only checked for emptiness here; the button text comes from the
		// layout.
		if(TextUtils.isEmpty(okStr)){
			mDialog.getWindow().findViewById(R.id.group_setting_dialog_ok).setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(cancelStr)){
			mDialog.getWindow().findViewById(R.id.group_setting_dialog_cancel).setVisibility(View.GONE);
		}
		
		mDialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the callback runs, so the callback may
						// open another dialog. callback must not be null.
						mDialog.dismiss();
						callback.dialogOk();
					}
				});

		mDialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						callback.dialogCancel();
					}
				});
		mDialog.show();
	}
	
	/**
	 * 显示信息弹框
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param callback
	 */
	public void showDialog(Context context, String title, String msg, final DialogCallback callback) {
		final Dialog mDialog = new Dialog(context, R.style.DialogNoTitle);
		mDialog.setContentView(R.layout.single_messsage_with_two_button_and_edittext);
		mDialog.setCancelable(false);
		TextView titleTv = (TextView) mDialog.findViewById(R.id.group_settings_message);
		titleTv.setText(title);
		TextView messageTv = (TextView) mDialog.getWindow().findViewById(R.id.group_change_value);
		messageTv.setText(msg);
		// Both buttons stay visible in this overload.
		mDialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						callback.dialogOk();
					}
				});

		mDialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// The callback is called after the dialog is dismissed, as with the OK
						// button.
						callback.dialogCancel();
					}
				});
		mDialog.show();
	}

	public interface DialogCallback {
		public void dialogOk();
		public void dialogCancel();
	}
}
