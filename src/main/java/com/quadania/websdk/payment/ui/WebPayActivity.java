/*
 * Full-screen activity that loads the payment page in a web view, with orientation and query
 * parameters taken from the shared GammPayFactory. Leaving needs two back presses within two
 * seconds, which reports EXIT with the current order3rd and then calls the factory's exit.
 */
package com.quadania.websdk.payment.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.common.PayCallbackInfo;
import com.quadania.websdk.payment.common.SDKLibPlatform;
import com.quadania.websdk.payment.util.ConstantsUtil.KEY;
import com.quadania.websdk.payment.util.GammPayFactory;
import com.quadania.websdk.payment.util.Logger;
import com.quadania.websdk.payment.util.ReflectUtils;
import com.quadania.websdk.payment.view.Web;

import java.net.URLEncoder;
import java.util.Map;

/**
 * sdk 内web支付页
 * 
 */

public class WebPayActivity extends BaseActivity {
	private Web mWeb;
	private long exitTime = 0;
	private boolean mIsHorizontalScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 全屏方法
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			mIsHorizontalScreen = GammPayFactory.getInstance().getmIsHorizontalScreen();
			if (mIsHorizontalScreen) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			this.setContentView(ReflectUtils.getLayoutId(this, "gsdkweb_web"));
			GammPayFactory.getInstance().addActivity(this);
			mWeb = new Web(this);
			String tag = "?";
			Map<String, String> map = GammPayFactory.getInstance().getMap();
			// This writes into the shared factory map and ensures at least one pair, so the trim
			// below always removes a trailing & rather than the ?.
			map.put("is_client", "0");
			for (String key : map.keySet()) {
				// Keys and values are URL-encoded; a null value becomes "null". E.g. {fee=6,
				// is_client=0} gives ?fee=6&is_client=0& before the trim, in the map's iteration
				// order.
				tag += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8") + "&";
			}
			tag = tag.substring(0, tag.length() - 1);
			String baseUrl = getString(ReflectUtils.getStringId(this, "base_url"));
			mWeb.loadUrl(baseUrl + tag);
			Logger.getLogger().i("----------> " + baseUrl + tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出
	 */
	private void exitApp() {
		try {
			// exitTime starts at 0, so the first press shows the toast; a second press 1500 ms
			// later exits, while one 2500 ms later only shows the toast again and restarts the
			// window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次  退出支付", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				PayCallbackInfo backInfo = new PayCallbackInfo();
				backInfo.setOrder3rd(GammPayFactory.getInstance().get(KEY.ORDER3RD));
				backInfo.setExceptionMsg("中途退出");
				SDKLibPlatform.callback(CommonCallback.EXIT, backInfo);
				GammPayFactory.getInstance().exit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		System.out.println(" keyCode " + keyCode + " event " + event);
		// Back is always consumed; exitApp runs on the first down event and also on other back
		// events while the web view can go back.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			res = true;
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				exitApp();
			} else if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.getWebView().canGoBack()) {
				exitApp();
			}
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
