/*
 * Builds a share sheet pinned to the bottom of the screen and sends the current title and content
 * to a chat app, an SMS app, an email app or the WeChat SDK. createDialog must run before show,
 * which does nothing while no dialog exists, and the target views are wired up only when the
 * dialog is first built. Each tap first strips the short-URL updating tip from the content. It
 * then checks that the target package is installed, builds a send intent or a WeChat request, and
 * cancels the dialog once that has been dispatched.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatra.app.NetMettingApplication;
import com.cylatra.utils.ToastUtils;
import com.netmeetingsdk.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogView implements View.OnClickListener {

	private Context mContext;
	private Dialog mDialog;
	private TextView mShareContent;
	private LinearLayout mWeixinLayout, mQQLayout, mMessageLayout, mEmailLayout;
	/**
	 * Starts as an empty string, so the subject extra is empty rather than null when setTitle is
	 * never called.
	 */
	private String mTitle = "";
	private String mContent;
	
	public ShareDialogView(Context context) {
		mContext = context;
	}

	public Dialog createDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(mContext,R.style.DialogNoTitle);
			View view = buildView();
			mDialog.setContentView(view);
		}
		// Window attributes are applied again on every call, not only when the dialog is built:
		// full width, content height, half-dimmed background, pinned to the bottom.
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.alpha=1.0f;
		p.dimAmount=0.5f;
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setAttributes(p);
		mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		return mDialog;
	}

	public void setContent(String content) {
		mContent = content;
		// mShareContent exists only after createDialog has built the view; content set earlier is
		// kept for sharing but never shown in the dialog.
		if (mShareContent != null) {
			mShareContent.setText(content);
		}
	}

	public void setTitle(String title) {
		mTitle = title;
	}


	public void show() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void cancel() {
		if (mDialog != null) {
			mDialog.cancel();
		}
	}

	private View buildView() {
		View view = View.inflate(mContext, R.layout.share_dialog_layout, null);
		mShareContent = (TextView) view.findViewById(R.id.share_content);
		mWeixinLayout = (LinearLayout) view.findViewById(R.id.weixin_layout);
		mQQLayout = (LinearLayout) view.findViewById(R.id.qq_layout);
		mMessageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
		mEmailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
		mWeixinLayout.setOnClickListener(this);
		mQQLayout.setOnClickListener(this);
		mMessageLayout.setOnClickListener(this);
		mEmailLayout.setOnClickListener(this);
		// When isFrameWork() is true, the WeChat and qq_layout entries are hidden, leaving SMS and
		// email.
		if(NetMettingApplication.getInstance().getSdkUIController().isFrameWork()){
			mWeixinLayout.setVisibility(View.GONE);
			mQQLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		
		// This runs before the id check, so even the cancel button strips the tip, and the change
		// to mContent persists for later taps.
		replaceUpdatingContentStr();
		int id = view.getId();
		if(id == R.id.share_cancel){
			cancel();
		}else if(id == R.id.weixin_layout){
			if (!hasTheApp("com.tencent.mm")) return;
			shareToWeChat(mContent);
		}else if(id == R.id.qq_layout){
			if (!hasTheApp("com.tencent.mobileqq")) return;
			showShareContent("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		}else if(id == R.id.message_layout){
			String commonPck = "com.android.mms"; 

			// some devices ship messaging inside the contacts package
			String huaweiPck = "com.android.contacts";
			// The contacts package is used only when the standard messaging package is missing. If
			// it has none of the known compose activities, isSms is true and the intent targets
			// the package alone.
			if(!hasCommonApp(commonPck) && hasCommonApp(huaweiPck)){
				showShareContent(huaweiPck, findComposeActivity(huaweiPck), findComposeActivity(huaweiPck) == null);
				return;
			}
			
			
			// hasTheApp shows the not-installed toast before this early return.
			if (!hasTheApp(commonPck)) return;
			String pckActivity = findComposeActivity(commonPck);
			showShareContent(commonPck, pckActivity, pckActivity == null);
		}else if(id == R.id.email_layout){
			sendEmailShare();
			cancel();
		}
	}

	/**
	 * Probes three compose class names in order and returns the first one the package manager
	 * resolves inside the given package, or null. For example, if only ConversationComposer
	 * resolves, that name is returned.
	 */
	private String findComposeActivity(String commonPck) {
		String pckActivity = null;
		List<String> list = new ArrayList<String>();
		list.add("com.android.mms.ui.ComposeMessageActivity");
		list.add("com.android.mms.ui.ConversationComposer");
		list.add("com.android.mms.ui.ComposeMessageRouterActivity");
		
		for (int i = 0; i < list.size(); i++) {
			Intent intent = new Intent();
			intent.setClassName(commonPck, list.get(i));
			if(mContext.getPackageManager().resolveActivity(intent, 0) != null){
				pckActivity = list.get(i);
				break;
			}
		}
		return pckActivity;
	}
	
	private void sendEmailShare(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// When no mail app matches, the intent stays implicit and the system picks a handler; if
		// none exists, ActivityNotFoundException leads to the toast.
		Pair<String, String> pair = findMailApp(mContext, intent);
		if(pair != null){
			intent.setClassName(pair.first, pair.second);
		}
	    
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			showNoAppToast();
		}
	}
	private Pair<String, String> findMailApp(Context context,Intent intent){
		Pair<String, String> returnPair = null;
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent,0);  
	
			ResolveInfo bestResolveInfo = null;  
			
			// Takes the first resolved activity whose package ends in .gm or whose class name
			// contains mail, and whose non-empty app label contains one of the two listed words.
			// Any exception, such as NameNotFoundException for a package removed after the query,
			// yields null.
			for(ResolveInfo resolveInfo:resolveInfoList){  
				if(resolveInfo.activityInfo.packageName.endsWith(".gm")||resolveInfo.activityInfo.name.toLowerCase().contains("mail")){  
					PackageInfo packageInfo = pm.getPackageInfo(resolveInfo.activityInfo.packageName, 0);
					String label = packageInfo.applicationInfo.loadLabel(pm).toString();
				    if(TextUtils.isEmpty(label)){
				    	continue;
				    }
				    if(label.contains("邮件")||label.contains("mail")){
				    	bestResolveInfo = resolveInfo;
				    	break;
				    }
				}  
			}  
			if(bestResolveInfo != null){
				returnPair = new Pair<String, String>(bestResolveInfo.activityInfo.packageName, bestResolveInfo.activityInfo.name);
			}else{
				Log.i("Test", "no found gmail package...");
			}
		} catch (Exception e) {
			Log.i("Test", "umengsocial");
		}
	    return returnPair;
	}
	
	private void showShareContent(String packageName, String activityName){
		showShareContent(packageName, activityName,false);
	}
	
	private void showShareContent(String packageName, String activityName, boolean isSms){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(packageName);
		// With isSms true only the package is set, so the system picks that package's ACTION_SEND
		// activity; otherwise the exact activity is targeted.
		if(!isSms){
			intent.setClassName(packageName, activityName);
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mContent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent targetIntent = Intent.createChooser(intent, mContext.getResources().getString(R.string.share_title));
		if(targetIntent == null){
			showNoAppToast();
			return;
		}
		try {
			mContext.startActivity(targetIntent);
		} catch (Exception e) {
			e.printStackTrace();
			showNoAppToast();
		}
		// The dialog is cancelled even when the launch threw and the toast was shown.
		cancel();
	}
	
	/**
	 * Same lookup as hasCommonApp, but it also shows the not-installed toast when the package is
	 * missing.
	 */
	private boolean hasTheApp(String pck){
		List<String> list = getAllAppPck();
		if(list != null){
			boolean flag = list.contains(pck);
			if(!flag){
				showNoAppToast();
			}
			return flag;
		}
		return false;
	}
	private boolean hasCommonApp(String pck){
		List<String> list = getAllAppPck();
		if(list != null){
			return list.contains(pck);
		}
		return false;
	}
	
	private void showNoAppToast(){
		ToastUtils.showCommonToast(mContext.getResources().getString(R.string.share_app_not_install));
	}
	
	/**
	 * Rebuilt on every call, listing each package the manager returns with the
	 * GET_UNINSTALLED_PACKAGES flag, which also covers uninstalled apps whose data was kept.
	 */
	private List<String> getAllAppPck(){
		List<String> packageList = new ArrayList<String>();
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> list = manager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo info : list) {
			packageList.add(info.packageName);
		}
		Log.i("Test", "packageList : " + packageList.toString());
		System.out.println("packageList : " + packageList.toString());
		return packageList;
	}
	
	private void shareToWeChat(String content) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// The session scene sends the text to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		NetMettingApplication.getInstance().getWeChatApi().sendReq(req);
		cancel();
	}

	
	private String buildTransaction(final String type) {
		// The type prefixes the current time in milliseconds, e.g. "text" at 12345 ms gives
		// "text12345"; a null type leaves the bare number.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private void replaceUpdatingContentStr(){
		if(!TextUtils.isEmpty(mContent)){
			String urlTips = mContext.getString(R.string.short_url_updating_url_tips);
			// Removes every occurrence of the tip string and leaves the rest of the content
			// unchanged.
			mContent = mContent.replace(urlTips, "");
		}
	}
	
	public boolean isContentUpdatingTips(){
		// True only while the content is non-empty and still holds the tip, that is, before any
		// tap has stripped it.
		return !TextUtils.isEmpty(mContent) && mContent.contains(mContext.getString(R.string.short_url_updating_url_tips)) ;
	}
}
