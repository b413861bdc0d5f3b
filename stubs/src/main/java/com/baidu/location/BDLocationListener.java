// Stand-in for the Baidu location SDK (a device service): the location callback.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
