package com.cylatra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the meeting's video pager, one per fragment of the list.
 */
public class VideoFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> mList;

	public VideoFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setmList(List<Fragment> mList) {
		this.mList = mList;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
