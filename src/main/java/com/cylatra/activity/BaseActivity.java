/*
 * The base for app screens. Each instance is pushed onto ActivityManager in onCreate and popped in
 * onDestroy. finish and the startIntent helpers add slide animations. One progress dialog per
 * activity is created lazily and reused. The showErrMsg overloads all funnel into the
 * seven-argument version, which builds a non-cancelable CustomDialog.
 */
package com.cylatra.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.cylatra.app.ActivityManager;
import com.cylatra.view.CustomDialog;
import com.netmeetingsdk.R;

public class BaseActivity extends Activity {
	protected String TAG = this.getClass().getSimpleName();
	private ProgressDialog progressDialog;
	/**
	 * When true, finish uses the bottom/top exit animations; otherwise it uses the right/left
	 * ones.
	 */
	public boolean mTopAnimFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getIns().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getIns().pop(this);
	}

	@Override
	public void finish() {
		// overridePendingTransition runs right after finish so that the chosen exit animation
		// applies to this close.
		super.finish();
		if (mTopAnimFlag) {
			overridePendingTransition(R.anim.exit_bottom, R.anim.exit_top);
		} else {
			overridePendingTransition(R.anim.exit_right, R.anim.exit_left);
		}

	}

	/**
	 * This removes the screen from ActivityManager immediately and calls Activity.finish directly,
	 * skipping the animated override above; onDestroy pops it again later.
	 */
	public void finishNoTransition() {
		ActivityManager.getIns().pop(this);
		super.finish();
	}

	/**
	 * 跳转
	 * 
	 */
	public void startIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_right, R.anim.enter_left);
	}

	/**
	 * 跳转
	 * 
	 */
	public void startIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_right, R.anim.enter_left);
	}

	/**
	 * 跳转
	 * 
	 */
	public void startIntentBottomAnim(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_bottom, R.anim.enter_top);

	}

	/**
	 * 跳转
	 * 
	 */
	public void startIntentBottomAnim(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_bottom, R.anim.enter_top);
	}

	public void showProgressDialog(int resId) {
		// A non-positive id is silently ignored, so showProgressDialog(0) shows nothing.
		if (resId > 0) {
			showProgressDialog(getString(resId));
		}
	}

	public ProgressDialog showProgressDialog(int resId, boolean cancelable) {
		// cancelable is applied after the dialog is already showing.
		ProgressDialog dialog = showProgressDialog(getString(resId));
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public void showProgressDialog(int resId, boolean cancelable,
			final DialogInterface.OnDismissListener listener) {
		ProgressDialog dialog = showProgressDialog(resId, cancelable);
		if (listener != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	public ProgressDialog showProgressDialog(String msg) {
		// One dialog per activity, created lazily and reused. setCancelable(false) runs only at
		// creation, so a value set by the overload above carries over to later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(msg);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminateDrawable(getResources()
					.getDrawable(R.drawable.loading_progressbar));
		}

		// A dialog that is already visible is dismissed and shown again, so only the message
		// changes, for example when moving from a loading text to a saving text.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();

		}
		progressDialog.setMessage(msg);
		progressDialog.show();
		return progressDialog;
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showErrMsg(String title, String msg) {
		// The default button, and any cancel, dismiss the dialog and close the activity.
		showErrMsg(title, msg, getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
						finish();

					}
				});
	}

	public void showErrMsg(String title, String msg, String btnText,
			DialogInterface.OnClickListener l) {
		showErrMsg(title, msg, btnText, l, null);
	}

	public void showErrMsg(String title, String msg, String btnText,
			DialogInterface.OnClickListener l, DialogInterface.OnCancelListener cancelListener) {

		showErrMsg(title, msg, btnText, l, null, null, cancelListener);

	}

	public void showErrMsg(String title, String msg, String btnText,
			DialogInterface.OnClickListener l, String cancelText,
			DialogInterface.OnClickListener cancelClickListener,
			DialogInterface.OnCancelListener cancelListener) {
		// When the activity is finishing, nothing is built or shown.
		if (isFinishing()) {
			return;
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// A null or empty title leaves the dialog without a title.
		if (!"".equals(title) && title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(btnText, l);
		// The negative button appears only when cancelText is non-empty; the shorter overloads
		// pass null, so they show one button.
		if (cancelText != null && !"".equals(cancelText)) {
			builder.setNegativeButton(cancelText, cancelClickListener);
		}

		CustomDialog d = builder.create();
		// Non-cancelable, so Back does not dismiss it; cancelListener fires only if the dialog is
		// cancelled in code.
		d.setCancelable(false);
		if (cancelListener != null) {
			d.setOnCancelListener(cancelListener);
		}
		d.show();
	}

	public void showErrMsg(String msg) {
		showErrMsg("", msg);
	}

	/**
	 * Unlike showErrMsg(title, msg), the button only dismisses and the activity stays open.
	 */
	public void showCancelErrMsg(String msg, String btnText) {
		showErrMsg("", msg, btnText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Limited to API 19, the level that has the translucent status and navigation flags.
	 */
	@TargetApi(19)
	private void initTitleBar() {
		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}
}
