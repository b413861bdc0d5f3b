package com.raldania.ditan.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.raldania.ditan.AppTestRunner;

/** One fix handed to the listener (HomeFragment saves it as lat/lng/province/city/county/address). */
@RunWith(AppTestRunner.class)
public class BDLocationUtilTest {
	private static final String[] KEYS = { "latitude", "longitude", "province", "city", "street", "address" };

	@After
	public void tearDown() {
		for (String key : KEYS) {
			System.clearProperty("location." + key);
		}
	}

	@Test
	public void startHandsOneLocationToListener() {
		String[] values = { "30.25", "120.17", "浙江省", "杭州市", "西湖区", "浙江省杭州市西湖区文三路" };
		for (int i = 0; i < KEYS.length; i++) {
			System.setProperty("location." + KEYS[i], values[i]);
		}
		final List<BDLocation> got = new ArrayList<BDLocation>();
		BDLocationUtil util = new BDLocationUtil(RuntimeEnvironment.getApplication(),
				new BDLocationUtil.CompleteLocationListener() {
					@Override
					public void completeLocation(BDLocation location) {
						got.add(location);
					}
				});
		util.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		BDLocation loc = got.get(0);
		assertEquals(30.25, loc.getLatitude(), 1e-9);
		assertEquals(120.17, loc.getLongitude(), 1e-9);
		assertEquals("浙江省 杭州市 西湖区 浙江省杭州市西湖区文三路",
				loc.getProvince() + " " + loc.getCity() + " " + loc.getStreet() + " " + loc.getAddrStr());
	}
}
