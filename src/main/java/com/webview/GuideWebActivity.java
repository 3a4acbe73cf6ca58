/*
 * Creates a JavaScript-enabled WebView as its whole content and loads the url extra in it.
 */
package com.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page whose address comes in the KEY_URL extra. */
public class GuideWebActivity extends Activity {
	public static final String KEY_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The extra is read with no default, so the launcher must set KEY_URL.
		webView.loadUrl(getIntent().getStringExtra(KEY_URL));
	}
}
