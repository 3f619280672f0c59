package com.cylatra.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page 2 of the meeting's pager. It is an empty page: CameraWindowServices draws the local camera
 * preview in its own window over it when the pager reaches this page.
 */
public class LocalCameraWindowFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
