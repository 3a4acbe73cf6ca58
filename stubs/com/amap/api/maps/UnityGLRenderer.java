// Stands in for AMap's map renderer drawn into Unity's GL view: one map filling the display.
package com.amap.api.maps;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.DPoint;
public class UnityGLRenderer {
	private static final UnityGLRenderer instance = new UnityGLRenderer();
	private final AMap map = new AMap();
	private Context context;
	public static UnityGLRenderer getInstance() { return instance; }
	public void setContext(Context c) { context = c; }
	public AMap getMap() { return map; }
	DisplayMetrics screen() { return context.getResources().getDisplayMetrics(); }
	// Corners clockwise from top left, x longitude and y latitude.
	public DPoint[] getVisibleRect() {
		int w = screen().widthPixels, h = screen().heightPixels;
		int[] xs = {0, w, w, 0}, ys = {0, 0, h, h};
		DPoint[] r = new DPoint[4];
		for (int i = 0; i < 4; i++) {
			LatLng l = map.getProjection().fromScreenLocation(new Point(xs[i], ys[i]));
			r[i] = new DPoint(l.longitude, l.latitude);
		}
		return r;
	}
}
