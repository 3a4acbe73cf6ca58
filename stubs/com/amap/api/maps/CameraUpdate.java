// Stands in for AMap's camera change: the parts to change, NaN or null for those kept.
package com.amap.api.maps;
import com.amap.api.maps.model.LatLng;
public class CameraUpdate {
	final LatLng target;
	final float zoom, tilt;
	CameraUpdate(LatLng l, float z, float t) { target = l; zoom = z; tilt = t; }
}
