// Stands in for AMap's camera change factory.
package com.amap.api.maps;
import com.amap.api.maps.model.LatLng;
public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng l, float z) { return new CameraUpdate(l, z, Float.NaN); }
	public static CameraUpdate changeTilt(float t) { return new CameraUpdate(null, Float.NaN, t); }
	public static CameraUpdate changeLatLng(LatLng l) { return new CameraUpdate(l, Float.NaN, Float.NaN); }
}
