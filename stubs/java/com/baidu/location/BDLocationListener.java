/*
 * Stand-in for the map vendor's location SDK callback (com.baidu.location.BDLocationListener), which
 * no registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
