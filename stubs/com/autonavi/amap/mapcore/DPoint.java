// Stands in for AMap's map core point.
package com.autonavi.amap.mapcore;
public class DPoint { public final double x, y; public DPoint(double a, double b) { x = a; y = b; } }
