/*
 * Robolectric tests of the host activity UnityPlayerNativeActivity. Each test builds the activity
 * through setup and checks bridge methods against Android state: push and playback switching, the
 * launch url, clipboard and media scan, the push client id, contacts and SMS. Others cover the
 * signing signature, the guide web page, root and installed-app checks, and input forwarding.
 * Contacts is a content provider registered under the contacts authority, so GetPhoneConacts has
 * rows to read.
 */
package com.quadania.bob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.quadania.audio.AudioManager;
import com.webview.GuideWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private UnityPlayerNativeActivity start() {
		// setup runs create, start and resume, so each test gets a running activity.
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	@Test
	public void pauseAndResumeSwitchPushAndVoicePlayback() {
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		// Push is off while the game is in front, turns on once it pauses and stays on after
		// destroy; voice playback and the player pause with the activity.
		assertFalse(PushManager.getInstance().pushOn);
		controller.pause();
		assertTrue(PushManager.getInstance().pushOn);
		assertTrue(AudioManager.getInstance().isPausePlay);
		assertTrue(controller.get().mUnityPlayer.paused);
		controller.resume();
		assertFalse(PushManager.getInstance().pushOn);
		assertFalse(AudioManager.getInstance().isPausePlay);
		controller.pause().stop().destroy();
		assertTrue(PushManager.getInstance().pushOn);
	}

	@Test
	public void actionUrlOnlyFromViewLaunch() {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("bobgame://room?id=7"));
		view.setClass(app, UnityPlayerNativeActivity.class);
		// A VIEW launch yields its data uri as text; a plain launch gives the empty string.
		assertEquals("bobgame://room?id=7", Robolectric.buildActivity(UnityPlayerNativeActivity.class, view).setup().get().GetActionUrlParma());
		assertEquals("", start().GetActionUrlParma());
	}

	@Test
	public void pasteBoardAndMediaScan() {
		UnityPlayerNativeActivity activity = start();
		activity.PasteBoard("hello");
		activity.UpdataPic("shot.png");
		// Runs the work queued on the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
		// The name is taken relative to the public DCIM folder, and a scan-file broadcast is sent
		// as well.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dcim + "/shot.png"));
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void clientIdIsThePushClients() {
		String id = start().GetClientId();
		assertNotNull(id);
		// A second activity gets the same id, so it does not change per launch.
		assertEquals(id, start().GetClientId());
	}

	/** The phone's contacts: Ann with two numbers, Bob with one. */
	public static class Contacts extends ContentProvider {
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The people URI lists ids and names; any other URI is treated as the phone table,
			// filtered by a "contact_id=N" selection.
			boolean people = uri.equals(ContactsContract.Contacts.CONTENT_URI);
			MatrixCursor cursor = new MatrixCursor(people ? new String[] {"_id", "display_name"} : new String[] {"contact_id", "data1"});
			// Each row is "id value", and splitting on the space gives the two columns.
			for (String row : (people ? "1 Ann,2 Bob" : "1 111,1 112,2 222").split(",")) {
				// Only the first character is compared, so ids must be one digit: selection
				// contact_id=1 keeps 111 and 112.
				if (people || selection.equals("contact_id=" + row.charAt(0))) {
					cursor.addRow(row.split(" "));
				}
			}
			return cursor;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void phoneContactsOneLineANumber() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// One line per number, as name, then "|::", then the number, so Ann appears twice.
		assertEquals("Ann|::111\nAnn|::112\nBob|::222\n", start().GetPhoneConacts());
	}

	@Test
	public void sendSmsOpensTheComposer() {
		UnityPlayerNativeActivity activity = start();
		// Opens the SMS composer rather than sending: the started intent carries a smsto: uri and
		// the body in sms_body.
		activity.SendSMS("10086", "hi");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:10086"), sms.getData());
		assertEquals("hi", sms.getStringExtra("sms_body"));
	}

	@Test
	public void gameSignIsTheFirstSigner() {
		UnityPlayerNativeActivity activity = start();
		// With no signatures the result is empty; with two, only the first one's text is returned.
		assertEquals("", activity.GetGameSign());
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] {new Signature("abcd"), new Signature("ef01")};
		assertEquals("abcd", activity.GetGameSign());
	}

	@Test
	public void webViewShowsTheUrl() {
		UnityPlayerNativeActivity activity = start();
		activity.OpenWebView("https://example.com/guide");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The started intent is replayed into GuideWebActivity to check that its url is the one
		// loaded.
		GuideWebActivity web = Robolectric.buildActivity(GuideWebActivity.class, intent).setup().get();
		// The WebView is the first child of the content frame because setContentView added it
		// directly.
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.com/guide", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void rootAndInstalledApps() {
		UnityPlayerNativeActivity activity = start();
		// The test device counts as not rooted, reported as "0".
		assertEquals("0", activity.IsRootSystem());
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		String apps = activity.scanInstallApp();
		// Each installed package appears followed by '|', this app's own included; on failure, the
		// message is the whole list.
		assertTrue(apps, apps.contains("com.example.other|") && apps.contains(app.getPackageName() + "|"));
	}

	@Test
	public void keysAndTouchesReachThePlayer() {
		UnityPlayerNativeActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Key down, key up and one touch each reach the player, making three events.
		assertEquals(3, activity.mUnityPlayer.events);
	}
}
