// Stand-in for the Baidu map SDK (a map renderer and key check) type of this name.
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
