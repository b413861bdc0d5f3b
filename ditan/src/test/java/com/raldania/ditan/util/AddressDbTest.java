/*
 * Checks the three-level address lookup against the bundled database: provinces, then the cities
 * of one province, then the counties of one city, each compared in order as name/code. Each level
 * is queried with a code taken from the list above it. A code with nothing under it gives null,
 * not an empty list.
 */
package com.raldania.ditan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.database.sqlite.SQLiteDatabase;

import com.raldania.ditan.AppTestRunner;
import com.raldania.ditan.entity.Address;

/** The address picker's data: assets/address.db copied and opened by AssetsDatabaseManager, read by DBManager. */
@RunWith(AppTestRunner.class)
public class AddressDbTest {

	/**
	 * Joins each entry as name/code through List.toString, so one assertion checks names, codes
	 * and order together.
	 */
	private static String names(List<Address> list) {
		List<String> names = new ArrayList<String>();
		for (Address a : list) {
			names.add(a.getName() + "/" + a.getCode());
		}
		return names.toString();
	}

	@Test
	public void provincesThenCitiesThenAreas() {
		SQLiteDatabase db = MyApplication.getInstance().getSqliteDatabase();
		List<Address> provinces = DBManager.getAllProvince(db);
		assertEquals("[北京市/110000, 浙江省/330000, 广东省/440000]", names(provinces));
		// Index 2 is 广东省/440000, as the assertion above shows.
		List<Address> cities = DBManager.getCityByProvinceCode(db, provinces.get(2).getCode());
		assertEquals("[广州市/440100, 深圳市/440300, 珠海市/440400]", names(cities));
		assertEquals("[越秀区/440104, 海珠区/440105, 天河区/440106]",
				names(DBManager.getCountyByCitycode(db, cities.get(0).getCode())));
		// none: null, which NewAddressActivity turns into "该省没有城市信息"/"该市没有县区信息"
		assertNull(DBManager.getCityByProvinceCode(db, provinces.get(0).getCode()));
		// Index 2 is 珠海市/440400, which has no counties in this database.
		assertNull(DBManager.getCountyByCitycode(db, cities.get(2).getCode()));
	}
}
