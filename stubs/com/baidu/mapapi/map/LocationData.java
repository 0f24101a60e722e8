// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude, longitude;
	public float accuracy, direction;
}
