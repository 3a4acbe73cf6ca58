package com.amap.api.maps.model;
// Stands in for AMap's map coordinate.
public class LatLng { public final double latitude, longitude; public LatLng(double a, double b) { latitude = a; longitude = b; } }
