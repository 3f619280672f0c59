/*
 * Builds its layout in code: a padded title over a scroll view holding the text, both read from
 * the intent extras.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the "title" and "text" extras (the About page), the text scrolling under the title.
 */
public class TextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 16 dp in pixels; at density 2.0 this is 32.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);

		TextView tvTitle = new TextView(this);
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setPadding(padding, padding, padding, padding);

		TextView tvText = new TextView(this);
		tvText.setText(getIntent().getStringExtra("text"));
		tvText.setPadding(padding, 0, padding, padding);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(tvText);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(tvTitle);
		// Height 0 with weight 1 gives the scroll view all the height left under the title.
		layout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}
}
