/*
 * Builds a horizontal popup of text buttons from a list of titles and shows it centred above an
 * anchor view. Click handlers are registered beforehand, by title, through addMenuItem. Show
 * builds a new window on each call. A click passes the position given to Show to the handler and
 * then closes the menu, and dismissal clears the window and view fields.
 */
package com.cylatra.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cylatra.app.ConfigApp;
import com.netmeetingsdk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatPopMenu {

	private LayoutInflater inflater;
	/**
	 * Keyed by title. Adding the same title again replaces its listener.
	 */
	private HashMap<String, OnMenuClickListener> menuItemMap;
	private PopupWindow popMenu;
	private Context mContext;
	private View view;
	int position;

	public ChatPopMenu(LayoutInflater inflater, Context mContext) {
		this.inflater = inflater;
		this.mContext = mContext;
		menuItemMap = new HashMap<String, OnMenuClickListener>();
	}

	public void addMenuItem(String menu, OnMenuClickListener listener) {
		menuItemMap.put(menu, listener);
	}

	/** 生成相应的menuView */
	private void createView(ArrayList<String> menuTitles, final int pos) {
		LinearLayout ll_menu = new LinearLayout(mContext);
		/* 填充菜单项 */
		ArrayList<String> menuItems = new ArrayList<String>();
		// Separators go between titles: ["A","B","C"] becomes ["A","|","B","|","C"], so size is 5.
		for (int i = 0; i < menuTitles.size(); i++) {
			if (i != 0)
				menuItems.add("|"); // 填充分隔线
			menuItems.add(menuTitles.get(i)); // 填入菜单项
		}
		/* 动态填充按钮 */
		int size = menuItems.size();
		for (int i = 0; i < size; i++) {
			final String item = menuItems.get(i);
			View itemView = inflater.inflate(R.layout.im_popmenu_item, null);
			Button btn = (Button) itemView.findViewById(R.id.menu_item_button);
			ImageView iv = (ImageView) itemView.findViewById(R.id.menu_item_iv);
			btn.setText(item);
			// 填充背景
			btn.setBackgroundResource(R.drawable.btn_mid);
			// 若只有一个按钮
			if (size == 1) {
				// A single title gets the one-button background and shows its image.
				btn.setBackgroundResource(R.drawable.btn_right_delete);
				iv.setVisibility(View.VISIBLE);
			}
			// 第一个按钮
			else if (i == 0)
				btn.setBackgroundResource(R.drawable.btn_left);
			// 最后一个按钮
			else if (i == size - 1) {
				btn.setBackgroundResource(R.drawable.btn_right);

			} else if (i == size / 2) {
				// The middle entry shows its image. For size 5 that is index 2, the title "B". For
				// size 3 it is index 1, a separator.
				iv.setVisibility(View.VISIBLE);
			}

			// Separators and titles that were never registered find no listener, so their buttons
			// do nothing when tapped.
			final OnMenuClickListener listener = menuItemMap.get(item);
			if (listener != null) {
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onClick(pos);
						dismiss();
					}
				});
			}
			ll_menu.addView(itemView);
		}
		// 初始化菜单窗口(宽高自适应)
		popMenu = new PopupWindow(ll_menu, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// ColorDrawable(0) is a fully transparent background.
		popMenu.setBackgroundDrawable(new ColorDrawable(0));
		// 设置点击窗口意外范围时菜单消失
		popMenu.setOutsideTouchable(true);
		// 设置关闭监听
		popMenu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing both fields makes dismiss() a no-op once the menu is gone.
				popMenu = null;
				view = null;
			}
		});
		view = ll_menu;
	}

	/** 在anchor上方显示菜单 */
	public void Show(View v, int pos, ArrayList<String> menuTitles) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		int x = location[0]; // anchor起始横坐标
		int y = location[1]; // anchor起始纵坐标
		position = pos;
		// createView must run first, because it sets the view and popMenu fields used below.
		createView(menuTitles, pos);
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int menuWidth = view.getMeasuredWidth(); // 菜单宽
		int menuHeight = view.getMeasuredHeight(); // 菜单高
		// 计算纵坐标
		int popY = 0;
		// If the menu would reach above the status bar height, it is pinned at that height.
		// Otherwise its bottom overlaps the anchor's top by 2 px.
		if ((y - menuHeight) < ConfigApp.HEIGHT_STATUSBAR) {
			popY = ConfigApp.HEIGHT_STATUSBAR; // 不超出状态栏
		} else {
			popY = y - menuHeight + 2; // 显示在anchor上方
		}
		// 计算横坐标
		int width = v.getWidth(); // anchor的宽度
		
		  Log.i("Test", "x : "+x+"   y : "+y +"  mWidth : " + menuWidth
		  +"  width : " + width
		  );
		 
		// This centres the menu on the anchor. For example, x 100, anchor width 200 and menu width
		// 120 give 100 + 100 - 60 = 140.
		int popX = x + width/2 - menuWidth/2;
		popMenu.showAtLocation(v, Gravity.NO_GRAVITY, popX, popY);
	}

	/** 设置菜单项点击监听 */
	public interface OnMenuClickListener {
		void onClick(int groupPosition);
	}
	
	public void dismiss() {
		if (popMenu != null) {
			popMenu.dismiss();
		}
	}
}
