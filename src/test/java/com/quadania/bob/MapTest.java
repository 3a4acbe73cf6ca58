/*
 * Robolectric tests of the host activity's map and location bridge on a landscape 1920×1080
 * screen, with the map centred and zoomed by setUp. Projection tests call the activity directly.
 * Location tests drive the AMap client through Robolectric's location manager, feed a GPS fix with
 * gpsFix and read Unity messages with await. The place search test routes AMap's HTTP requests
 * through a local server answering from a JSON file.
 */
package com.quadania.bob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.amap.api.services.core.ServiceSettings;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import placeserver.PlaceServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class MapTest {
	private static ShadowLocationManager gps() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
	}

	// After GetGPS: AMap's client listens from its own thread and refuses a fix too soon after.
	static void gpsFix(double lat, double lon) throws InterruptedException {
		// Polls up to 100 × 50 ms = 5 s for the client's GPS listener to register; otherwise the
		// simulated fix would go unheard.
		for (int i = 0; i < 100 && gps().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty(); i++) Thread.sleep(50);
		// Moves the clock 2 s past the request so the fix is not rejected as too early.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		// Stamped with the current elapsed time so the fix counts as fresh.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps().simulateLocation(l);
	}

	// AMap's hosts reached through the place server stand-in on this machine, as their HTTP proxy.
	static void usePlaceServer(int port) {
		ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTP);
		// These are JVM-wide properties, so the proxy stays set for later tests in the same
		// process.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private UnityPlayerNativeActivity activity;

	@Before public void setUp() {
		// Messages from earlier tests are cleared so await sees only this test's.
		UnityPlayer.messages.clear();
		// Fine location permission lets the client register for GPS.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		// The tests expect this centre point at screen 960,540 and a zoom of 16.0.
		activity.InitAMap(31.2304, 121.4737, 16, 0, 1920, 1080);
	}

	// The first message to method, within 10 s, the clock moving by step.
	private String await(String method, Duration step) throws InterruptedException {
		// 200 rounds with a 50 ms sleep give about 10 s of real time for the client's own threads.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(step);
			// Each message is stored as the method, a tab, then the text; the text after the tab
			// is returned.
			for (String m : UnityPlayer.messages) if (m.startsWith(method + "\t")) return m.substring(method.length() + 1);
			Thread.sleep(50);
		}
		return null;
	}

	@Test public void latiLonToScreen() {
		// The centre maps to 960#540; a point 0.0006° further north sits 33 px higher, at y 507.
		assertEquals("960#540|960#507", activity.LatiLonToScreen("31.2304#121.4737|31.2310#121.4737"));
	}

	@Test public void refreshKeepsItemsOnScreen() {
		// Moving the centre 0.0006° north puts the old centre 33 px below mid-screen: 540 + 33 =
		// 573.
		activity.MoveCameraToLatiLon(31.2310, 121.4737);
		// Item 8 lies far outside the view, so only item 7 comes before the '@'.
		activity.UpdateAMapItem("7#31.2304#121.4737|8#39.9#116.4");
		String[] parts = activity.CallRefreshAMapItem().split("@");
		assertEquals("7#960#573", parts[0]);
		// After the '@' come '|'-separated map values: index 0 is top-left and 2 bottom-right as
		// lat#lon, 4 is the centre and 5 the zoom.
		String[] map = parts[1].split("\\|"), topLeft = map[0].split("#"), bottomRight = map[2].split("#");
		assertTrue(Double.parseDouble(topLeft[0]) > 31.231 && Double.parseDouble(topLeft[1]) < 121.4737);
		assertTrue(Double.parseDouble(bottomRight[0]) < 31.231 && Double.parseDouble(bottomRight[1]) > 121.4737);
		assertEquals("31.231#121.4737|16.0", map[4] + "|" + map[5]);
		activity.UpdateAMapItem("8#39.9#116.4");
		// With no item on screen, the result is the map part alone, without '@'.
		assertEquals(parts[1], activity.CallRefreshAMapItem());
	}

	@Test public void gpsReportsFix() throws Exception {
		activity.GetGPS(1);
		gpsFix(31.2304, 121.4737);
		String[] fix = await("GPSResult", Duration.ZERO).split("\\|");
		// AMap gives China's map coordinates (GCJ-02), some 500 m off the GPS ones.
		assertEquals(31.2304, Double.parseDouble(fix[0]), 0.01);
		assertEquals(121.4737, Double.parseDouble(fix[1]), 0.01);
		// Accuracy 5 set as a float prints as "5.0".
		assertEquals("5.0", fix[2]);
		// GPS was on, so no tip was shown even though tips were asked for.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test public void gpsOffAndNoPlaces() throws Exception {
		gps().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		activity.GetGPS(1);
		assertEquals("请打开定位服务", ShadowToast.getTextOfLatestToast());
		// The clock moves a second per round so the failed locate can finish; the expected code is
		// 14.
		assertEquals("14", await("GPSResult", Duration.ofSeconds(1)));
		activity.GetPoiSearch(1, 10, "050000");
		// No fix was stored, so the search is refused with 1901 before any request.
		assertEquals("1901", await("PoiSearchResult", Duration.ZERO));
	}

	@Test public void placesNearTheFix() throws Exception {
		// Port 0 lets the system pick a free port, which is read back on the next line.
		HttpServer server = PlaceServer.start(0, "stubs/placeserver/places.json");
		usePlaceServer(server.getAddress().getPort());
		// Tips are off. GPSResult is awaited before searching because the search needs the stored
		// fix.
		activity.GetGPS(0);
		gpsFix(31.2304, 121.4737);
		await("GPSResult", Duration.ZERO);
		activity.GetPoiSearch(1, 2, "050000");
		// Page 1 of size 2 within 3 km of the fix: two places joined by '|', with fields joined by
		// '#'.
		assertEquals("P001#外滩茶餐厅#31.229#121.479|P002#南京路咖啡#31.233#121.477", await("PoiSearchResult", Duration.ZERO));
		server.stop(0);
	}
}
