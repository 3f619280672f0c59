/*
 * Wraps a full-screen, title-less progress dialog. showProgress builds the dialog on first use and
 * shows it. dismissProgress and a user cancel both drop it, so the next showProgress builds a
 * fresh one, and isShowing follows these changes.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netmeetingsdk.R;

public class ProgressView {
	private Context mContext;
	private Dialog mDialog;
	private boolean isShowing = false;

	public ProgressView(Context context){
		mContext = context;
	}
	
	public void showProgress(String tips, boolean cancelable){
		// The tips and cancelable arguments apply only when a new dialog is built; a repeat call
		// while one exists shows it again with its old text.
		if(mDialog == null){
			mDialog = new Dialog(mContext, R.style.DialogNoTitle);
			View view = View.inflate(mContext, R.layout.video_progress_dialog_view, null);
			mDialog.setContentView(view);
			TextView tipsView = (TextView) view.findViewById(R.id.progress_tv_tips);
			tipsView.setText(tips);
			WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			mDialog.getWindow().setAttributes(params);
			mDialog.setCancelable(cancelable);
			// A cancel by the back key or an outside touch drops the dialog, as dismissProgress does.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mDialog = null;
					isShowing = false;
				}
			});
		}
		if(mDialog != null){
			mDialog.show();
			isShowing = true;
		}
	}
	
	public void dismissProgress(){
		try {
			if(mDialog!=null){
				mDialog.dismiss();
				mDialog = null;
				isShowing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isShowing(){
		return isShowing;
	}
}
