// Stands in for AMap's map: keeps the camera.
package com.amap.api.maps;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
public class AMap {
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 3, 0);
	private float minZoom = 3;
	public Projection getProjection() { return new Projection(camera); }
	public void moveCamera(CameraUpdate u) {
		camera = new CameraPosition(u.target != null ? u.target : camera.target,
			Math.max(minZoom, Float.isNaN(u.zoom) ? camera.zoom : u.zoom), Float.isNaN(u.tilt) ? camera.tilt : u.tilt);
	}
	public void setMinZoomLevel(float z) {
		minZoom = z;
		moveCamera(new CameraUpdate(null, Float.NaN, Float.NaN));
	}
	public CameraPosition getCameraPosition() { return camera; }
}
