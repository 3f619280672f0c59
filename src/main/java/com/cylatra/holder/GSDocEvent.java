/*
 * Moves the shared document view to the first page of a whiteboard the user asked to create.
 * createWhiteBoard records a name. When onEventMainThread receives a TYPE_DOC_OPEN event, the
 * opened PduDoc's name is matched against that name by prefix, and on a match the RtSdk doc module
 * goes to the document's first page. showPup separately shows the doc control mode popup under an
 * anchor view. The RtSdk is fetched once in the constructor.
 */
package com.cylatra.holder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gensee.doc.IDocModule;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusObject;
import com.cylatra.entity.EventBusType;
import com.netmeetingsdk.R;

import java.util.List;

public class GSDocEvent {

	private static final String TAG = "GSDocEvent";
	/** gsdocview */
	private GSDocViewGx mDocView;
	private Handler mHandler;
	private Context mContext;
	private RtSdk mRtSdk;
	private String mBoardName = "";


	public GSDocEvent(Context context, Handler handler,
			GSDocViewGx pGSDocViewGx) {
		this.mContext = context;
		this.mHandler = handler;
		this.mDocView = pGSDocViewGx;
		mRtSdk = RtSDKLive.getInstance().getRtSDK();
	}

	/** 在指定View下方显示文档控制模式PopWindow */
	public void showPup(View anchorView) {
		View contentView = View.inflate(mContext, R.layout.doc_ctrl_mode_pop, null);
		PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(anchorView);
	}

	/**
	 *  记录要创建的白板名称
	 * @param board
	 */
	public void createWhiteBoard(final String board) {
		// Only the name is stored. dealWithWhiteBoardCallBack later matches opened documents
		// against it by prefix.
		mBoardName = board;
		IDocModule module = mRtSdk.getDocModule();
	}

	/**
	 * 确定是否创建了同名白板,创建的话，跳转到白板第一页
	 * @param obj
	 */
	private void dealWithWhiteBoardCallBack(Object obj) {
		if(obj == null)
			return;
		
		PduDoc doc = (PduDoc)obj;
		String docName = doc.getDocName();
		// Returns when no board name is recorded. Because the check is a prefix match, a recorded
		// "Board" also accepts a document named "Board2".
		if(TextUtils.isEmpty(mBoardName) || !docName.startsWith(mBoardName))
			return;
		
		List<PduPage> pages = doc.getPages();
		// Expects at least one page; get(0) throws on an empty page list.
		PduPage pduPage = pages.get(0);
		IDocModule module = mRtSdk.getDocModule();
		module.gotoPage(pduPage, true, new OnTaskRet() {

			// The result of gotoPage is only logged, so a failed jump is not reported.
			@Override
			public void onTaskRet(boolean ret, int errCode, String response) {
				L("docNewWhiteboard  gotoPage ...");
			}
		});
	}

	/**
	 * Follows greenrobot EventBus's main-thread delivery naming, so it runs only if this object is
	 * registered with a bus. Every event type except TYPE_DOC_OPEN is ignored.
	 */
	public void onEventMainThread(EventBusObject event) {
		switch (event.getType()) {
		case EventBusType.TYPE_DOC_OPEN:
			L("onEventMainThread  TYPE_DOC_OPEN");
			dealWithWhiteBoardCallBack(event.getObj());
			break;

		default:
			break;
		}
	}
	
	private void L(String log){
		Log.i(TAG, log);
	}
}
