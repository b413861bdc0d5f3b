/*
 * Small helpers for display text: rounding numeric strings, reformatting and comparing server
 * timestamps, shortening long text, showing distances, and checking empty or phone-number input.
 * All date work goes through parse, which reads the minute-precision prefix of a server time.
 * formatDate, formatDate2 and the compare methods therefore parse the same way and treat
 * unparsable text alike.
 */
package com.raldania.ditan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.widget.Toast;

/**
 * 字符串/数字/日期的小工具
 */
public class StringUtil {

	// 服务器时间为 "yyyy-MM-dd HH:mm:ss"，按前缀解析，秒可有可无
	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm";

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 固定 scale 位小数（四舍五入），如 "108.00"；null/空/非数字按 0 处理 */
	public static String formatNumber(String number, int scale) {
		BigDecimal value;
		try {
			// A null number makes trim throw, and that is caught like any bad input, so null
			// becomes 0. With scale 2 and HALF_UP, "108" gives "108.00" and "2.345" gives "2.35".
			value = new BigDecimal(number.trim());
		} catch (Exception e) {
			value = BigDecimal.ZERO;
		}
		return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatNumber(double number, int scale) {
		// BigDecimal.valueOf uses the double's shortest decimal string, so 2.675 becomes "2.68"
		// instead of following its binary value.
		return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/** 短日期 "yyyy-MM-dd"；null 得 ""，无法解析原样返回 */
	public static String formatDate(String date) {
		return reformat(date, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm"（24 小时制），与调用方的当前时间文本可比 */
	public static String formatDate2(String date) {
		return reformat(date, SERVER_PATTERN);
	}

	private static String reformat(String date, String pattern) {
		if (date == null) {
			return "";
		}
		Date d = parse(date);
		// Unparsable text is returned unchanged instead of being blanked.
		return d == null ? date : new SimpleDateFormat(pattern).format(d);
	}

	private static Date parse(String date) {
		try {
			// A new SimpleDateFormat is made per call because the class is not thread-safe. parse
			// stops once the pattern is filled, so a trailing ":ss" is accepted and the seconds
			// are dropped.
			return new SimpleDateFormat(SERVER_PATTERN).parse(date.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** now 与开始时间比较：now 早于 start 为 -1，相等 0，晚于 1 */
	public static int compare_date_stat(String now, String start) {
		return compareNow(now, start);
	}

	/** now 与结束时间比较：now 早于 end 为 -1，相等 0，晚于 1 */
	public static int compare_date_end(String now, String end) {
		return compareNow(now, end);
	}

	private static int compareNow(String now, String other) {
		Date n = parse(now);
		Date o = parse(other);
		// If either side fails to parse, the result is 0, the same as equal times. signum narrows
		// compareTo to -1, 0 or 1.
		return n == null || o == null ? 0 : Integer.signum(n.compareTo(o));
	}

	/** 超过 max 个字符时截断并加 "..." */
	public static String limitWords(String text, int max) {
		if (text == null) {
			return "";
		}
		// Cuts to exactly max characters and then adds the ellipsis, so the result can be max + 3
		// long.
		return text.length() > max ? text.substring(0, max) + "..." : text;
	}

	/** 距离（公里数）：不足 1 公里显示米 "350m"，否则 "1.25km"；非数字按 0 */
	public static String getDistance(String km) {
		double d;
		try {
			d = Double.parseDouble(km.trim());
		} catch (Exception e) {
			d = 0;
		}
		if (d < 1) {
			// Below one kilometre the value is rounded to whole metres, so "0.3504" gives 350.4
			// and becomes "350m". Negative input also lands here.
			return Math.round(d * 1000) + "m";
		}
		// For example "1.249" rounds HALF_UP to "1.25km".
		return formatNumber(d, 2) + "km";
	}

	/** null 或空白时为 true */
	public static boolean checkEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** 11 位大陆手机号，以 1 开头 */
	public static boolean checkPhoneNumber(String phone) {
		// matches must cover the whole string: a 1 followed by exactly ten digits, with no spaces
		// or + prefix.
		return phone != null && phone.matches("1\\d{10}");
	}
}
