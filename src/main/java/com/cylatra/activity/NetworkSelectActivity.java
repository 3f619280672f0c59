/*
 * Lets the user pick which server node (IDC) the room connects through. onCreate builds one
 * ServiceProvider per entry from roomIDCGetList, marking the one whose id matches
 * roomIDCGetCurrent and storing each id as the item's tag. Tapping a row only changes the marks in
 * memory and records the id in currentSelected. The confirm button applies that id with
 * roomIDCSetCurrent, while back leaves without changing anything.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.routine.IDCInfo;
import com.cylatra.adapter.AdapterNetworkSelect;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.ServiceProvider;
import com.cylatra.utils.GenseeUtils;
import com.netmeetingsdk.R;

import java.util.ArrayList;

public class NetworkSelectActivity extends BaseActivity implements
		View.OnClickListener {
	public AdapterNetworkSelect adbNetworkSelect;
	public ArrayList<ServiceProvider> myListItems;
	public IDCInfo[] idcinfo;
	public String currentSelected = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.network_select);

		findViewById(R.id.btnback).setOnClickListener(this);
		findViewById(R.id.btnright).setOnClickListener(this);

		ListView listview = (ListView) findViewById(R.id.provider_listview);
		myListItems = new ArrayList<ServiceProvider>();
		idcinfo = RtSDKLive.getInstance().roomIDCGetList();
		String currentIdcId = RtSDKLive.getInstance().roomIDCGetCurrent();

		for (int i = 0; i < idcinfo.length; i++) {
			ServiceProvider sp = new ServiceProvider();
			sp.setName(idcinfo[i].getName());
			// An entry is marked as selected when its id equals the current id, and its tag holds
			// that id for later matching.
			sp.setSelected(idcinfo[i].getId().equals(currentIdcId));
			sp.setTag(idcinfo[i].getId());
			myListItems.add(sp);
		}
		adbNetworkSelect = new AdapterNetworkSelect(this, 0, myListItems);

		listview.setAdapter(adbNetworkSelect);

		adbNetworkSelect.notifyDataSetChanged();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView provider = (TextView) view
						.findViewById(R.id.provider_name);
				// The id is read from the tag on the tapped row's provider_name view, and it is
				// compared with each item's tag below.
				currentSelected = provider.getTag().toString();
				// 设置当前选中项目
				for (int i = 0; i < myListItems.size(); i++) {
					if (myListItems.get(i).getTag().equals(currentSelected)) {
						myListItems.get(i).setSelected(true);
					} else {
						myListItems.get(i).setSelected(false);
					}
				}
				adbNetworkSelect.notifyDataSetChanged();
			}

		});
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.btnright) {
			// 检查网络是否可用
			if (!GenseeUtils.isNetEnableTips(this)) {
				return;
			}
			// currentSelected stays null until a row is tapped, so confirming without a tap leaves
			// the current node unchanged.
			if (currentSelected != null) {
				RtSDKLive.getInstance().roomIDCSetCurrent(currentSelected);
			}

			goBack();
		} else if (i == R.id.btnback) {
			goBack();
		} else if (i == R.id.addrLayout) {
		}
	}
}
