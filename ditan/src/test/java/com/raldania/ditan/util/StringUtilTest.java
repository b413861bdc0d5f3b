package com.raldania.ditan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** StringUtil's formats and checks as the screens use them. */
public class StringUtilTest {

	@Test
	public void formatsAndChecks() {
		// prices: two decimals, rounded; the server's empty/missing price shows as 0.00
		assertEquals("108.00", StringUtil.formatNumber("108", 2));
		assertEquals("12.35", StringUtil.formatNumber("12.345", 2));
		assertEquals("0.00", StringUtil.formatNumber("", 2));
		assertEquals("0.00", StringUtil.formatNumber((String) null, 2));
		assertEquals("37.50", StringUtil.formatNumber(12.5 * 3, 2));
		assertEquals("0.30", StringUtil.formatNumber(0.1 + 0.2, 2));
		// server times "yyyy-MM-dd HH:mm:ss": date only, and to the minute in 24-hour form
		assertEquals("2024-03-05", StringUtil.formatDate("2024-03-05 14:30:00"));
		assertEquals("2024-03-05 14:30", StringUtil.formatDate2("2024-03-05 14:30:00"));
		assertEquals("", StringUtil.formatDate(null));
		// message titles cut at 20 characters
		assertEquals("abcdefghijklmnopqrst...", StringUtil.limitWords("abcdefghijklmnopqrstuvwxyz", 20));
		assertEquals("short", StringUtil.limitWords("short", 20));
		// shop distance in km: metres below 1 km
		assertEquals("350m", StringUtil.getDistance("0.35"));
		assertEquals("1.25km", StringUtil.getDistance("1.25"));
		// the address form's checks
		assertTrue(StringUtil.checkEmpty(null));
		assertTrue(StringUtil.checkEmpty("  "));
		assertFalse(StringUtil.checkEmpty("杭州市"));
		assertTrue(StringUtil.checkPhoneNumber("13800138000"));
		assertFalse(StringUtil.checkPhoneNumber("1380013800"));
		assertFalse(StringUtil.checkPhoneNumber("23800138000"));
	}

	/** CompetitionAdapter: start and end both ahead = upcoming, start reached and end not passed = running, else ended. */
	@Test
	public void competitionStatusFromStartAndEnd() {
		String start = StringUtil.formatDate2("2020-05-01 09:00:00");
		String end = StringUtil.formatDate2("2020-05-01 15:30:00");
		// upcoming
		assertEquals(-1, StringUtil.compare_date_stat("2020-05-01 08:59", start));
		assertEquals(-1, StringUtil.compare_date_end("2020-05-01 08:59", end));
		// running, both bounds included; afternoon is after the morning start
		assertEquals(0, StringUtil.compare_date_stat("2020-05-01 09:00", start));
		assertEquals(1, StringUtil.compare_date_stat("2020-05-01 14:00", start));
		assertEquals(-1, StringUtil.compare_date_end("2020-05-01 14:00", end));
		assertEquals(0, StringUtil.compare_date_end("2020-05-01 15:30", end));
		// ended
		assertEquals(1, StringUtil.compare_date_end("2020-05-01 15:31", end));
		assertEquals(1, StringUtil.compare_date_end("2020-05-02 08:00", end));
	}
}
