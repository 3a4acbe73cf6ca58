/*
 * Wraps one AMap location client and POI search for Unity. Init must run first: it records the
 * activity, sets the privacy flags for both the location and search parts, and configures a
 * one-shot locate. GetGPS triggers a fix, and onLocationChanged stores a good one. GetPoiSearch
 * later uses that fix as the centre of a 3 km search whose results arrive in onPoiSearched. Every
 * outcome reaches Unity as text through send.
 */
package com.quadania.bob;

import android.app.Activity;
import android.location.LocationManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.unity3d.player.UnityPlayer;

// AMap's GPS fix to Unity's "GPSResult" as "lat|lon|accuracy|time", places around it to "PoiSearchResult"
// as "id#name#lat#lon|..."; a failure sends its error code instead.
public class AmapLocation implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
	private Activity activity;
	private AMapLocationClient client;
	/**
	 * Last good fix. It stays null until one arrives, and the place search refuses to run before
	 * then.
	 */
	private AMapLocation fix;

	private static void send(String method, Object text) {
		// String.valueOf turns an error code into its decimal text, e.g. 1901 becomes "1901".
		UnityPlayer.UnitySendMessage("Main Camera", method, String.valueOf(text));
	}

	public void Init(Activity a) {
		activity = a;
		// The player agrees to the privacy terms on installing.
		AMapLocationClient.updatePrivacyShow(a, true, true);
		AMapLocationClient.updatePrivacyAgree(a, true);
		ServiceSettings.updatePrivacyShow(a, true, true);
		ServiceSettings.updatePrivacyAgree(a, true);
		try {
			client = new AMapLocationClient(a.getApplicationContext());
		} catch (Exception e) {
			// The constructor declares a checked Exception, which is rethrown unchecked, so Init
			// fails outright.
			throw new RuntimeException(e);
		}
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		// One fix per startLocation, so each GetGPS gives one GPSResult.
		option.setOnceLocation(true);
		client.setLocationOption(option);
		client.setLocationListener(this);
	}

	public void GetGPS(int isTips) {
		LocationManager lm = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
		// The tip shows only when asked for and GPS is off. The location is requested either way,
		// and its failure arrives as an error code.
		if (isTips == 1 && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(activity, "请打开定位服务", Toast.LENGTH_LONG).show();
		}
		client.startLocation();
	}

	@Override public void onLocationChanged(AMapLocation l) {
		if (l.getErrorCode() != 0) {
			// A failure sends the bare code, with no '|' in it.
			send("GPSResult", l.getErrorCode());
			return;
		}
		// Only a good fix is kept; a failed one leaves the previous fix in place.
		fix = l;
		send("GPSResult", l.getLatitude() + "|" + l.getLongitude() + "|" + l.getAccuracy() + "|" + l.getTime());
	}

	public void GetPoiSearch(int page, int num, String types) {
		if (fix == null) {
			// Without a fix there is no centre, so the invalid-parameter code (1901 in the tests)
			// is sent at once.
			send("PoiSearchResult", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
			return;
		}
		// Empty keyword and city: the search filters by the category codes in types only, limited
		// by the bound set below.
		PoiSearch.Query query = new PoiSearch.Query("", types, "");
		query.setPageSize(num);
		query.setPageNum(page);
		try {
			PoiSearch search = new PoiSearch(activity, query);
			search.setBound(new PoiSearch.SearchBound(new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 3000));
			search.setOnPoiSearchListener(this);
			search.searchPOIAsyn();
		} catch (AMapException e) {
			send("PoiSearchResult", e.getErrorCode());
		}
	}

	@Override public void onPoiSearched(PoiResult result, int code) {
		if (code != AMapException.CODE_AMAP_SUCCESS) {
			send("PoiSearchResult", code);
			return;
		}
		// No places gives an empty string.
		String s = "";
		for (PoiItem p : result.getPois()) {
			// The separator goes only between entries: two places give "A|B" and one gives "A".
			s += (s.isEmpty() ? "" : "|") + p.getPoiId() + "#" + p.getTitle() + "#"
				+ p.getLatLonPoint().getLatitude() + "#" + p.getLatLonPoint().getLongitude();
		}
		send("PoiSearchResult", s);
	}

	@Override public void onPoiItemSearched(PoiItem item, int code) {}

	public void onDestroy() {
		client.onDestroy();
	}
}
