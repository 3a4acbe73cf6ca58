// Stands in for AMap's map coordinate.
package com.amap.api.maps.model;
public class LatLng { public final double latitude, longitude; public LatLng(double a, double b) { latitude = a; longitude = b; } }
