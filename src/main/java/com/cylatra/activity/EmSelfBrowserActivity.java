package com.cylatra.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-app browser: the "title" extra over a WebView that opens the "url" extra. Links open in the
 * same WebView. The screen stays on unless the "isKeepScreenOn" extra is false.
 */
public class EmSelfBrowserActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("isKeepScreenOn", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		int padding = (int) (16 * getResources().getDisplayMetrics().density);

		TextView tvTitle = new TextView(this);
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setPadding(padding, padding, padding, padding);

		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(tvTitle);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
