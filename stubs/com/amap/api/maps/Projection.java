// Stands in for AMap's projection: Web Mercator, 256-pixel tiles, seen from straight above (tilt not drawn),
// the camera target at the screen's centre.
package com.amap.api.maps;
import android.graphics.Point;
import android.util.DisplayMetrics;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
public class Projection {
	private final CameraPosition camera;
	Projection(CameraPosition c) { camera = c; }
	private static double x(double lon) { return (lon + 180) / 360; }
	private static double y(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
	private double world() { return 256 * Math.pow(2, camera.zoom); }
	public Point toScreenLocation(LatLng l) {
		DisplayMetrics m = UnityGLRenderer.getInstance().screen();
		return new Point((int) Math.round((x(l.longitude) - x(camera.target.longitude)) * world() + m.widthPixels / 2.0),
			(int) Math.round((y(l.latitude) - y(camera.target.latitude)) * world() + m.heightPixels / 2.0));
	}
	public LatLng fromScreenLocation(Point p) {
		DisplayMetrics m = UnityGLRenderer.getInstance().screen();
		double px = x(camera.target.longitude) + (p.x - m.widthPixels / 2.0) / world();
		double py = y(camera.target.latitude) + (p.y - m.heightPixels / 2.0) / world();
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py)))), px * 360 - 180);
	}
}
