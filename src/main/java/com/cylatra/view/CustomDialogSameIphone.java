/*
 * Builds a list dialog anchored to the bottom of the screen. It has one row per string, each
 * tagged and optionally coloured, plus a title and a cancel row. The setters only store
 * configuration. createDialog builds the view the first time and sizes the window on every call.
 * show and dismissDialog act only once a dialog exists, and taps on rows or on the cancel row
 * reach OnItemClickCallback with the tapped view.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylatra.utils.DisplayMetricsUtil;
import com.netmeetingsdk.R;

public class CustomDialogSameIphone {
	protected static final String TAG = CustomDialogSameIphone.class.getSimpleName();

	private Context mContext;
	private Dialog mDialog;
	private String[] mList;
	private Integer[] mTagArray;
	private OnItemClickCallback mItemClick;
	private int[] mColorArray;
	private LinearLayout mLayout;
	
	
	private String mTitle;
	private String mCancelStr;

	public CustomDialogSameIphone(Context mContext) {
		this.mContext = mContext;
	}

	public void setItemList(String[] list) {
		this.mList = list;
	}

	public void setItemTextColor(int[] mColorArray) {
		this.mColorArray = mColorArray;
	}

	public void setItemTag(Integer[] tagArray) {
		this.mTagArray = tagArray;
	}

	public void setOnItemListener(OnItemClickCallback itemClick) {
		this.mItemClick = itemClick;
	}
	
	public void setTitleAndCancel(String title, String cancel) {
		this.mTitle = title;
		this.mCancelStr = cancel;
	}

	public Dialog createDialog() {
		// The view is built only once, so setters called after the first createDialog do not
		// change the rows shown.
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.DialogNoTitle);
			View view = buildView();
			mDialog.setContentView(view);
		}
		LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = LayoutParams.WRAP_CONTENT; // 高度自适应
		// Screen width minus 18 dp, with the margin converted to pixels by DisplayMetricsUtil.
		p.width = measureDialogWidth(); // 宽度为屏幕宽度减去边距
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.5f; // 设置黑暗度
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.getWindow().setAttributes(p); // 设置生效
		mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
		return mDialog;
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissDialog() {
		if (mDialog != null) {
			// The same Dialog object is kept after cancel, so show can display it again.
			mDialog.cancel();
		}
	}
	
	public boolean isShowing() {
		if (mDialog != null) {
			return mDialog.isShowing();
		}
		// Returns false until createDialog has run.
		return false;
	}

	private View buildView() {
		View view = View.inflate(mContext, R.layout.custom_dialog_same_iphone, null);
		mLayout = (LinearLayout) view.findViewById(R.id.dialog_container);
		if (mList != null) {
			for (int i = 0; i < mList.length; i++) {
				String text = mList[i];
				View item = View.inflate(mContext, R.layout.custom_dialog_item, null);
				// Tags come from mTagArray when it has entries, otherwise from the row index.
				// mTagArray and mColorArray are read at the same index, so each must be at least
				// as long as mList.
				if (mTagArray != null && mTagArray.length > 0) {
					item.setTag(mTagArray[i]);
				}else {
					item.setTag(i);
				}
				TextView content = (TextView) item.findViewById(R.id.content);
				if (mColorArray != null) {
					content.setTextColor(mColorArray[i]);
				}
				content.setText(text);
				mLayout.addView(item);
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// mItemClick must be set before a row is tapped. Callers tell rows apart
						// by getTag().
						mItemClick.onItemClick(v);
					}
				});
				// Only the last row gets the touch highlight.
				if(i == mList.length - 1){
					setItemTouchHighlight(item);
				}
			}
		}
		
		TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
		// A null or empty title or cancel string keeps the layout's own text.
		if(!TextUtils.isEmpty(mTitle)){
			titleTv.setText(mTitle);
		}
		
		TextView cancelTv = (TextView) view.findViewById(R.id.dialog_cancel);
		if(!TextUtils.isEmpty(mCancelStr)){
			cancelTv.setText(mCancelStr);
		}
		// The cancel row always gets a listener, even when there are no items.
		cancelTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClick.onItemCancel(v);
			}
		});
		return view;
	}

	/**
	 * The highlight shows on down. It clears on up or cancel, or when the finger moves vertically
	 * further than the item's height. Returning false lets the click listener still fire.
	 */
	private void setItemTouchHighlight(final View item) {
		item.setOnTouchListener(new OnTouchListener() {
			private float mRawY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = v.getTop();
				int bottom = v.getBottom(); 
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Raw y is in screen coordinates, so later move events of the same gesture can
					// be compared to it.
					mRawY = event.getRawY();
					v.setBackgroundResource(R.drawable.corners_dialog_iphone_half_item);
					break;
					
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundResource(R.color.transparent);
					break;
					
				case MotionEvent.ACTION_MOVE:
					int movedY = (int) Math.abs(mRawY - event.getRawY());
					// Example: on a 48 px row, the highlight clears once the finger has moved 49
					// px or more from where it went down.
					int itemHeight = Math.abs(bottom - top);
					if(movedY > itemHeight){
						v.setBackgroundResource(R.color.transparent);
					}
					break;
				}
				return false;
			}
		});
	}

	private int measureDialogWidth() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = wm.getDefaultDisplay().getWidth();
		return screenWidth - DisplayMetricsUtil.dip2px(mContext, 18);
	}
	
	/**
	 * Both methods receive the tapped view, either a row or the cancel text.
	 */
	public static interface OnItemClickCallback {
		public void onItemCancel(View v);
		public void onItemClick(View v);
	}

}
