// Stand-in for the Baidu location SDK (a device service): one location fix.
package com.baidu.location;

/**
 * Holds six fixed values; the SDK's BDLocation has many more, settable through setters.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String street;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, String province, String city, String street, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.street = street;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
