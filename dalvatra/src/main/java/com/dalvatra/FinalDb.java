/*
 * Maps plain Java classes to SQLite tables by reflection. create keeps one instance per database
 * file path. Each save, findAll or delete first calls getTable, which reads the class's fields
 * once, issues CREATE TABLE IF NOT EXISTS and caches the result in tableMap. Rows are written and
 * read through Property and Id objects. The key column is INTEGER PRIMARY KEY AUTOINCREMENT, so
 * inserts leave it to SQLite and write the new row id back to the entity.
 */
package com.dalvatra;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvatra.annotation.sqlite.Table;
import com.dalvatra.annotation.sqlite.Transient;
import com.dalvatra.db.table.Id;
import com.dalvatra.db.table.Property;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 简单的 SQLite ORM：一个类一张表（注解 Table 或 类全名 '.'→'_'），一个非 static/transient 字段一列。
 * 主键为 @Id 字段，否则为名为 id / _id 的字段，须为 int，自增。每个数据库文件一个实例，表在第一次使用时创建。
 */
public class FinalDb {
	private static final String TAG = "FinalDb";
	private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final boolean debug;
	// 已创建的表
	private final HashMap<Class<?>, TableInfo> tableMap = new HashMap<Class<?>, TableInfo>();

	/** 一张表：表名、主键和其它列 */
	private static class TableInfo {
		String name;
		Id id;
		List<Property> columns = new ArrayList<Property>();
	}

	private FinalDb(Context context, String dbName, boolean debug) {
		// MODE_PRIVATE makes the database file readable only by this app.
		this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		this.debug = debug;
	}

	public synchronized static FinalDb create(Context context, String dbName, boolean debug) {
		// 按数据库文件缓存（应用的数据目录换了就是另一个库）
		String key = context.getDatabasePath(dbName).getPath();
		FinalDb dao = daoMap.get(key);
		if (dao == null) {
			// Passing the application context keeps the cached instance from holding an activity.
			dao = new FinalDb(context.getApplicationContext(), dbName, debug);
			daoMap.put(key, dao);
		}
		return dao;
	}

	/** 保存实体；自增主键不写入，插入后把新的行号回写到实体 */
	public void save(Object entity) {
		TableInfo table = getTable(entity.getClass());
		ContentValues values = new ContentValues();
		for (Property p : table.columns) {
			// Only non-key columns are written; the key value on the entity plays no part in the
			// insert.
			p.putValue(values, entity);
		}
		debugSql("INSERT INTO " + table.name + " " + values);
		long rowId = db.insert(table.name, null, values);
		// insert returns -1 on failure, and the entity's key is then left unchanged; the int cast
		// keeps only the low 32 bits of the row id.
		if (rowId != -1) {
			table.id.setValue(entity, Integer.valueOf((int) rowId));
		}
	}

	/** 查询表中所有记录 */
	public <T> List<T> findAll(Class<T> clazz) {
		TableInfo table = getTable(clazz);
		debugSql("SELECT * FROM " + table.name);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table.name, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Each row needs a no-argument constructor, which may be private; otherwise
				// newInstance throws a RuntimeException.
				T entity = newInstance(clazz);
				table.id.setValue(entity, cursor, cursor.getColumnIndex(table.id.getColumn()));
				for (Property p : table.columns) {
					// getColumnIndex gives -1 for an absent column, and Property.setValue then
					// leaves the field at its constructed value.
					p.setValue(entity, cursor, cursor.getColumnIndex(p.getColumn()));
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 按主键删除 */
	public void deleteById(Class<?> clazz, Object id) {
		TableInfo table = getTable(clazz);
		debugSql("DELETE FROM " + table.name + " WHERE " + table.id.getColumn() + " = ? [" + id + "]");
		// The id is bound as a string argument rather than spliced into the SQL text.
		db.delete(table.name, table.id.getColumn() + " = ?", new String[] { String.valueOf(id) });
	}

	/** 按条件删除，strWhere 原样作为 WHERE 子句（为空时删除全部） */
	public void deleteByWhere(Class<?> clazz, String strWhere) {
		TableInfo table = getTable(clazz);
		debugSql("DELETE FROM " + table.name + " WHERE " + strWhere);
		db.delete(table.name, strWhere, null);
	}

	/** 读取类的表信息，第一次使用时建表 */
	private synchronized TableInfo getTable(Class<?> clazz) {
		// The method is synchronized on the instance, so two threads asking for a new class at
		// once build and create its table only once.
		TableInfo table = tableMap.get(clazz);
		if (table != null) {
			return table;
		}
		table = new TableInfo();
		Table t = clazz.getAnnotation(Table.class);
		// Without @Table the name is the class name with dots replaced, so com.x.User becomes
		// com_x_User.
		table.name = t != null ? t.name() : clazz.getName().replace('.', '_');
		// 可存储的字段
		List<Field> fields = new ArrayList<Field>();
		Field key = null;
		for (Field f : clazz.getDeclaredFields()) {
			int mod = f.getModifiers();
			// A field is stored only if it is an instance field, not transient by keyword or
			// annotation, and of a type sqlType maps: String, int or boolean.
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Transient.class)
					|| Property.sqlType(f.getType()) == null) {
				continue;
			}
			fields.add(f);
			// If several fields carry @Id, the last one in getDeclaredFields order is taken.
			if (f.isAnnotationPresent(com.dalvatra.annotation.sqlite.Id.class)) {
				key = f;
			}
		}
		// The name fallback applies only when no @Id was found; of id and _id, the first one seen
		// is used.
		for (Field f : fields) {
			if (key == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
				key = f;
			}
		}
		// A class with no usable key fails here before anything is created or cached, so each
		// later call throws again.
		if (key == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Id or id field");
		}
		for (Field f : fields) {
			if (f == key) {
				com.dalvatra.annotation.sqlite.Id a = f.getAnnotation(com.dalvatra.annotation.sqlite.Id.class);
				table.id = new Id();
				table.id.setField(f, a == null ? null : a.column());
			} else {
				com.dalvatra.annotation.sqlite.Property a = f.getAnnotation(com.dalvatra.annotation.sqlite.Property.class);
				Property p = new Property();
				p.setField(f, a == null ? null : a.column());
				table.columns.add(p);
			}
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
		sql.append(table.id.getColumn()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Property p : table.columns) {
			// Each column type comes from sqlType again: String becomes TEXT, and int or boolean
			// becomes INTEGER.
			sql.append(", ").append(p.getColumn()).append(' ').append(Property.sqlType(p.getDataType()));
		}
		sql.append(')');
		debugSql(sql.toString());
		db.execSQL(sql.toString());
		// The table is cached only after execSQL succeeds, so a failed CREATE is retried on the
		// next call.
		tableMap.put(clazz, table);
		return table;
	}

	private static <T> T newInstance(Class<T> clazz) {
		try {
			Constructor<T> c = clazz.getDeclaredConstructor();
			// This allows private constructors.
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + clazz.getName(), e);
		}
	}

	private void debugSql(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
