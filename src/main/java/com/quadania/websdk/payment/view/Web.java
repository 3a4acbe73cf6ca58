/*
 * Binds the payment WebView in an activity's layout, which must already contain the view named
 * gsdkweb_webview. It enables JavaScript and exposes PayJs to pages as gsdkweb. When the page
 * reports a result, PayJs passes the stored order3rd and the message to SDKLibPlatform.callback
 * and closes every activity registered in GammPayFactory.
 */
package com.quadania.websdk.payment.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.ConstantsUtil.KEY;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.ReflectUtils;

public class Web {
	private final WebView mWebView;

	public Web(Activity activity) {
		mWebView = activity.findViewById(ReflectUtils.getId(activity, "gsdkweb_webview", "id"));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to a
		// browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.addJavascriptInterface(new PayJs(activity), "gsdkweb");
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	public WebView getWebView() {
		return mWebView;
	}

	// The page calls gsdkweb.payResult(step, msg) with a CommonCallback step.
	public static class PayJs {
		private final Activity mActivity;

		PayJs(Activity activity) {
			mActivity = activity;
		}

		@JavascriptInterface
		public void payResult(int step, String msg) {
			// JavaScript interface calls arrive on a WebView background thread, so the result is
			// handled on the UI thread, where activities can be finished.
			mActivity.runOnUiThread(() -> {
				PayCallbackInfo info = new PayCallbackInfo();
				info.setOrder3rd(GammPayFactory.getInstance().get(KEY.ORDER3RD));
				info.setExceptionMsg(msg);
				SDKLibPlatform.callback(step, info);
				GammPayFactory.getInstance().exit();
			});
		}
	}
}
