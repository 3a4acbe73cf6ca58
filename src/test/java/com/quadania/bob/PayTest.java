/*
 * Robolectric tests of the pay path of UnityPlayerNativeActivity. BuyMoney takes a pipe-separated
 * order and a JSON string, then starts WebPayActivity, reports failure at once, or shows a toast.
 * Results reach Unity as UnityPlayer.messages entries "PayGetResult\t<code>": 0 after success, and
 * -1 after failure or leaving the page. buy turns the started intent into a live WebPayActivity,
 * and web finds the page it loads.
 */
package com.quadania.bob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.quadania.bobalpha.R;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.websdk.payment.common.CommonCallback;
import com.quadania.websdk.payment.ui.WebPayActivity;
import com.quadania.websdk.payment.view.Web;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The closing brace is left off so each test can append extra fields, or just "}", before use.
	 */
	static final String JSON = "{appid:'a1',pid:'p1',timestamp:'t1',notify:'n1',uid:'u1',fee:'600',order3rd:'o1',viewtype:2,v:'1',sign:'s1'";
	UnityPlayerNativeActivity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		idleMainLooper();
		// Clearing only after startup has settled keeps messages sent while the activity was
		// created out of every assertion.
		UnityPlayer.messages.clear();
	}

	WebPayActivity buy(String json) {
		game.BuyMoney("600|p1|Gold|coin|x|order-1", json);
		// Gives null when BuyMoney started nothing, which missingFieldFailsAtOnce relies on.
		Intent i = shadowOf(game).getNextStartedActivity();
		return i == null ? null : Robolectric.buildActivity(WebPayActivity.class, i).setup().get();
	}

	WebView web(WebPayActivity pay) {
		return pay.findViewById(R.id.gsdkweb_webview);
	}

	@Test
	public void backTwiceExits() {
		WebPayActivity pay = buy(JSON + ",subject:'Gold coins'}");
		// The query keeps the JSON's field order, encodes the space in subject as '+' and ends
		// with is_client=0.
		assertEquals("http://pay.vendor.example:8000/app?appid=a1&pid=p1&timestamp=t1&notify=n1&uid=u1&fee=600"
				+ "&order3rd=o1&viewtype=2&v=1&sign=s1&subject=Gold+coins&is_client=0", shadowOf(web(pay)).getLastLoadedUrl());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idleMainLooper();
		// The first back press neither finishes the page nor reports anything.
		assertTrue(UnityPlayer.messages.isEmpty());
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		idleMainLooper();
		assertTrue(pay.isFinishing());
		assertEquals(List.of("PayGetResult\t-1"), UnityPlayer.messages);
	}

	@Test
	public void pageReportsSuccess() {
		WebPayActivity pay = buy(JSON + "}");
		((Web.PayJs) shadowOf(web(pay)).getJavascriptInterface("gsdkweb")).payResult(CommonCallback.SUCCESS, "");
		idleMainLooper();
		assertTrue(pay.isFinishing());
		assertEquals(List.of("PayGetResult\t0"), UnityPlayer.messages);
	}

	@Test
	public void missingFieldFailsAtOnce() {
		// With only appid given, no pay page starts, and the failure is reported once the looper
		// runs.
		assertNull(buy("{appid:'a1'}"));
		idleMainLooper();
		assertEquals(List.of("PayGetResult\t-1"), UnityPlayer.messages);
	}

	@Test
	public void tooFewFieldsShowsToast() {
		// Passes five pipe fields where buy passes six, so only a toast follows, with no page and
		// no message.
		game.BuyMoney("600|p1|Gold|coin|x", JSON + "}");
		idleMainLooper();
		assertEquals("支付错误(1)", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void listenerGetsInitAndLogin() {
		IZTLibBase.getInstance().loginQuadaNia("z1", "Zone", false);
		idleMainLooper();
		// Expects exactly these two entries under the "giant" tag, in this order.
		assertEquals(List.of("8####0####null", "1####0####null"),
				ShadowLog.getLogsForTag("giant").stream().map(l -> l.msg).toList());
	}
}
