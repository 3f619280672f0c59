/*
 * Adapter for the participant list: each row shows the user's client-type icon, name, role tips,
 * private-chat dot, and the state of microphone, camera and raised hand. setList copies a new user
 * list and refreshes the tips map from ChatImpl; getView then asks ContactVideoAudioEvent whether
 * a change is pending and shows a spinner in place of the device icon while it is. Phone
 * participants linked through user data are looked up in ChatImpl's phone user map.
 */
package com.cylatra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.cylatra.activity.ContactListFragment;
import com.cylatra.base.RtSDKLive;
import com.cylatra.holder.ContactVideoAudioEvent;
import com.cylatra.holder.chat.impl.ChatImpl;
import com.cylatra.utils.DisplayMetricsUtil;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.netmeetingsdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListAdapter extends BaseAdapter {
	private static final String TAG = "ContactListAdapter";
	private Context mContext;
	private List<UserInfo> mList = new ArrayList<UserInfo>();
	/**
	 * Per-user private-chat flags; only setList assigns it, so setList must run before rows are
	 * drawn while private chat is shown, or showPointTips reads a null map.
	 */
	private HashMap<Long, Boolean> mTipsMap;

	public ContactListAdapter(Context mContext, List<UserInfo> list) {
		this.mContext = mContext;
		clone(list);
		notifyDataSetChanged();
	}

	public void setList(List<UserInfo> list) {
		mTipsMap = ChatImpl.getInstance().getUserMap();
		clone(list);
		notifyDataSetChanged();
	}

	/**
	 * Copies the references into mList, so later changes to the caller's list don't reach the
	 * adapter until setList is called again; a null list empties it.
	 */
	private void clone(List<UserInfo> list) {
		if (list != null) {
			mList.clear();
			for (UserInfo info : list) {
				mList.add(info);
			}
		} else {
			mList.clear();
		}
		LogUtils.i(TAG, "clone list data and notifyDataSetChanged. mList.size : " + mList.size());
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are found once per inflated row and kept in the holder, so recycled rows skip
			// findViewById.
			convertView = View.inflate(mContext, R.layout.contact_list_item, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.chat_item_icon);
			holder.mName = (TextView) convertView.findViewById(R.id.chat_item_name);
			holder.mNameTips = (TextView) convertView.findViewById(R.id.chat_item_name_tips);
			holder.mMic = (ImageView) convertView.findViewById(R.id.chat_item_mic);
			holder.mCamera = (ImageView) convertView.findViewById(R.id.chat_item_camera);
			holder.mHandup = (ImageView) convertView.findViewById(R.id.chat_item_handup);
			holder.mPointTips=(ImageView) convertView.findViewById(R.id.chat_red_point);
			holder.mMicLoading = (ProgressBar) convertView.findViewById(R.id.chat_mic_loading);
			holder.mCameraLoading = (ProgressBar) convertView.findViewById(R.id.chat_camera_loading);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo item = (UserInfo) getItem(position);
		if (item != null) {
			holder.mIcon.setImageBitmap(getCurrentState(item));
			holder.mName.setText(item.getName());
			holder.mNameTips.setText(getNameTips(item));// user tips
		}

		// A 100dp limit when a tips text sits beside the name, 150dp otherwise, so both fit in the
		// row.
		if (TextUtils.isEmpty(getNameTips(item))) {
			holder.mName.setMaxWidth(DisplayMetricsUtil.dip2px(mContext, 150));
		} else {
			holder.mName.setMaxWidth(DisplayMetricsUtil.dip2px(mContext, 100));
		}

		// 显示私聊小红点
		showPointTips(item,holder);
		
		// 音频操作状态
		if (ContactVideoAudioEvent.getInstance().isAudioProgress(item.getId())) {// 音频正在操作，音频设备loading ，
			holder.mMicLoading.setVisibility(View.VISIBLE);
			holder.mMic.setVisibility(View.INVISIBLE);
		} else {
			holder.mMicLoading.setVisibility(View.GONE);

			if (item != null && !TextUtils.isEmpty(StringUtil.getUserDataRefUserInfo(item))) { // 参会人资料中有关联信息，查找对应的电话参会人
				// The reference text with dashes removed is parsed as a long key, so "12-34" looks
				// up user 1234; when a phone user is found, the icon shows that phone user's audio
				// state rather than this user's.
				UserInfo phoneInfo = ChatImpl.getInstance().getPhoneUser().get(StringUtil.parseLong(StringUtil.getUserDataRefUserInfo(item).replace("-", "")));
				if (phoneInfo != null) {
					holder.mMic.setVisibility(View.VISIBLE);
					holder.mMic.setImageBitmap(phoneInfo.IsAudioOpen() ? getImageBitmap(R.drawable.chat_icon_phone_open)
							: getImageBitmap(R.drawable.chat_icon_phone_close));
				} else {
					// 非电话参会人
					if (item != null && item.hasAudioDevice()) {// 如果audio支持
						holder.mMic.setVisibility(View.VISIBLE);
						holder.mMic.setImageBitmap(item.IsAudioOpen() ? getImageBitmap(R.drawable.chat_mic_open) : getImageBitmap(R.drawable.chat_mic_close));
					} else {// 不支持audio
						holder.mMic.setVisibility(View.INVISIBLE);
					}
				}

			} else {
				if (item != null && item.hasAudioDevice()) {
					// Client type 12 gets the phone icon instead of the mic icon; getCurrentState
					// treats the same value as a phone client.
					if (item.getClientType() == 12) {
						holder.mMic.setVisibility(View.VISIBLE);
						holder.mMic.setImageBitmap(item.IsAudioOpen() ? getImageBitmap(R.drawable.chat_icon_phone_open)
								: getImageBitmap(R.drawable.chat_icon_phone_close));
					} else {
						holder.mMic.setVisibility(View.VISIBLE);
						holder.mMic.setImageBitmap(item.IsAudioOpen() ? getImageBitmap(R.drawable.chat_mic_open) : getImageBitmap(R.drawable.chat_mic_close));
					}
				} else {
					holder.mMic.setVisibility(View.INVISIBLE);
				}
			}
		}

		// 摄像头操作状态
		if (ContactVideoAudioEvent.getInstance().isVideoProgress(item.getId())) {// 视频正在操作，视频设备loading ，
			holder.mCameraLoading.setVisibility(View.VISIBLE);
			holder.mCamera.setVisibility(View.INVISIBLE);
		} else {
			holder.mCameraLoading.setVisibility(View.GONE);
			if (item != null && item.hasVideoDevice()) {
				holder.mCamera.setVisibility(View.VISIBLE);
				holder.mCamera.setImageBitmap(item.IsVideoOpen() ? getImageBitmap(R.drawable.chat_camera_open) : getImageBitmap(R.drawable.chat_camera_close));
			} else {
				holder.mCamera.setVisibility(View.INVISIBLE);
			}
		}

		// handup.
		if (item != null && item.IsHandup()) {
			holder.mHandup.setVisibility(View.VISIBLE);
			holder.mHandup.setImageBitmap(getImageBitmap(R.drawable.chat_handup));
		} else {
			holder.mHandup.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public static class ViewHolder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mNameTips;
		public ImageView mMic;
		public ImageView mCamera;
		public ImageView mHandup;
		public ProgressBar mMicLoading;
		public ProgressBar mCameraLoading;
		public ImageView mPointTips;
	}

	/**
	 *	显示小红点，用于用户提示是否有私聊消息（群聊不存在小红点）
	 * @param item 对应用户对象
	 * @param holder 
	 */
	private void showPointTips(UserInfo item, ViewHolder holder) {
		// Returns without touching the dot, so a recycled row keeps whatever visibility it last
		// had.
		if (!ContactListFragment.isShowPrivateChat) {
			return;
		}
		long id = item.getId();
		if (mTipsMap.containsKey(id)) {
			Boolean value = mTipsMap.get(id);
			// A false entry shows the dot; true or no entry hides it. The Boolean is unboxed here,
			// so a null value stored in the map would throw.
			if (!value) {
				holder.mPointTips.setVisibility(View.VISIBLE);
			} else {
				holder.mPointTips.setVisibility(View.GONE);
			}
		} else {
			holder.mPointTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes a new bitmap from resources on each call, and getView calls it for several icons per
	 * row.
	 */
	private Bitmap getImageBitmap(int id) {
		return BitmapFactory.decodeResource(mContext.getResources(), id);
	}

	/**
	 * current state
	 * 
	 * @return icon for the user's client type
	 */
	private Bitmap getCurrentState(UserInfo item) {
		// Checks run in a fixed order and the first match wins, so a user reporting more than one
		// client type gets the earlier icon; anything unmatched falls back to the PC icon.
		Bitmap bitmap = null;
		if (item.IsAndroidPhoneClient()) {
			bitmap = getImageBitmap(R.drawable.chat_anroid);
		} else if (item.IsIPhoneClient()) {
			bitmap = getImageBitmap(R.drawable.chat_iphone);
		} else if (item.IsIPadClient()) {
			bitmap = getImageBitmap(R.drawable.chat_ipad);
		} else if (item.IsPcClient()) {
			bitmap = getImageBitmap(R.drawable.chat_pc);
		} else if (item.IsMacClient()) {
			bitmap = getImageBitmap(R.drawable.chat_mac);
		} else if (item.IsMobileClient()) {
			bitmap = getImageBitmap(R.drawable.chat_icon_phone);
		} else if (item.getClientType() == 12) {
			bitmap = getImageBitmap(R.drawable.chat_icon_phone);
		} else {
			bitmap = getImageBitmap(R.drawable.chat_pc);
		}

		return bitmap;
	}

	/**
	 * item用户介绍
	 * 
	 * @param item
	 * @return
	 */
	private String getNameTips(UserInfo item) {
		// An empty result means no tips, which getView uses to widen the name. Priority is host,
		// then presenter, then self, then positive order; for example a host who is also the local
		// user gets the host and myself strings joined inside parentheses.
		String tips = "";
		// 显示主持人、主讲人 、自己和自己置顶信息
		if (item.IsHost()) {
			tips = "(" + getString(R.string.chat_contact_host) + ")";
			if (item.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {
				tips = "(" + getString(R.string.chat_contact_host) + "，" + getString(R.string.chat_contact_myself_word) + ")";
			}
		} else if (item.IsPresentor()) {
			tips = "(" + getString(R.string.chat_contact_presentor) + ")";
			if (item.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {
				tips = "(" + getString(R.string.chat_contact_presentor) + "，" + getString(R.string.chat_contact_myself_word) + ")";
			}
		} else if (item.getId() == RtSDKLive.getInstance().getRtSDK().getSelfUserInfo().getId()) {
			if (item.getOrder() > 0) {// 自己设置置顶
				tips = "(" + getString(R.string.chat_contact_top_word) + "，" + getString(R.string.chat_contact_myself_word) + ")";
			} else {
				tips = getString(R.string.chat_contact_myself);
			}
		} else if (item.getOrder() > 0) {
			// Another user with a positive order gets the top-tips string without parentheses.
			tips = getString(R.string.chat_contact_top_tips);
		}

		return tips;
	}

	private String getString(int id) {
		return mContext.getResources().getString(id);
	}
}
