// Stand-in server's state: in-memory tables of string rows, seeded from seed.json.
package dtserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/** Tables of rows (every value a String, key "id" unique per table) plus uploaded files by path. */
class Store {
	static final String DATE = "yyyy-MM-dd HH:mm:ss";
	private static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)d");

	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	/** Reads seed.json; a value "now+3d" / "now-10d" becomes that date, so seeded times stay relative to now. */
	static Store load() {
		Store s = new Store();
		Reader in = new InputStreamReader(Store.class.getResourceAsStream("/dtserver/seed.json"), StandardCharsets.UTF_8);
		Map<String, List<Map<String, String>>> seed = new Gson().fromJson(in,
				new TypeToken<LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>>() {
				}.getType());
		long now = System.currentTimeMillis();
		for (Map.Entry<String, List<Map<String, String>>> table : seed.entrySet()) {
			for (Map<String, String> row : table.getValue()) {
				for (Map.Entry<String, String> e : row.entrySet()) {
					Matcher m = RELATIVE.matcher(e.getValue());
					if (m.matches()) {
						e.setValue(format(now + Long.parseLong(m.group(1)) * 86400000L));
					}
				}
			}
			s.tables.put(table.getKey(), table.getValue());
		}
		return s;
	}

	/** The table, created empty when new. */
	List<Map<String, String>> t(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The row with this id, or null. */
	Map<String, String> find(String table, String id) {
		return first(table, "id", id);
	}

	Map<String, String> first(String table, String key, String value) {
		for (Map<String, String> row : t(table)) {
			if (value.equals(row.get(key))) {
				return row;
			}
		}
		return null;
	}

	List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t(table)) {
			if (value.equals(row.get(key))) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds a row from key, value pairs under the next free numeric id. */
	Map<String, String> insert(String table, String... kv) {
		long max = 0;
		for (Map<String, String> row : t(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.get("id")));
			} catch (NumberFormatException e) {
				// non-numeric ids don't count
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", "" + (max + 1));
		for (int i = 0; i + 1 < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		t(table).add(row);
		return row;
	}

	void putUpload(String path, byte[] bytes) {
		uploads.put(path, bytes);
	}

	/** An uploaded file by path; "<path>_min.jpg" serves the same file (the goods detail asks so). */
	byte[] upload(String path) {
		byte[] b = uploads.get(path);
		if (b == null && path.endsWith("_min.jpg")) {
			b = uploads.get(path.substring(0, path.length() - "_min.jpg".length()));
		}
		return b;
	}

	int uploadCount() {
		return uploads.size();
	}

	static String format(long millis) {
		return new SimpleDateFormat(DATE).format(new Date(millis));
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	/** Millis of a stored date, 0 when empty or unreadable. */
	static long time(String date) {
		try {
			return date == null || date.isEmpty() ? 0 : new SimpleDateFormat(DATE).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
