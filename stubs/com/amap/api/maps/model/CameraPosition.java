// Stands in for AMap's camera position.
package com.amap.api.maps.model;
public class CameraPosition {
	public final LatLng target;
	public final float zoom, tilt;
	public CameraPosition(LatLng l, float z, float t) { target = l; zoom = z; tilt = t; }
}
