/*
 * Binds one reflected field to one column and moves its value between an entity, ContentValues for
 * writes and a Cursor for reads. Only String, int and boolean are handled. Booleans go in as 1 or
 * 0, and ints go in as text through toString, which the INTEGER column type converts back to a
 * number.
 */
package com.dalvatra.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

/**
 * 实体类的一个属性，对应表中的一列：列名、java类型和反射字段。
 * 负责在实体与 ContentValues / Cursor 之间取值、赋值（boolean 存 0/1）。
 */
public class Property {
	private String column;
	private Class<?> dataType;
	private Field field;

	/**
	 * 绑定反射字段（private 字段也可读写）；column 为空时列名取字段名
	 */
	public void setField(Field field, String column) {
		field.setAccessible(true);
		this.field = field;
		// A null or empty column name falls back to the field name.
		this.column = (column == null || column.length() == 0) ? field.getName() : column;
		this.dataType = field.getType();
	}

	public String getColumn() {
		return column;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	/**
	 * java类型对应的SQLite列类型，不支持的类型返回null
	 */
	public static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == boolean.class) {
			return "INTEGER";
		}
		// A null result makes FinalDb skip the field entirely, so fields of other types, such as
		// long or Integer, are not stored.
		return null;
	}

	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void setValue(Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 把实体中该属性的值写入 ContentValues
	 */
	public void putValue(ContentValues values, Object entity) {
		Object v = getValue(entity);
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v) ? 1 : 0);
		} else {
			// Values other than booleans are put as text, so an int 42 goes in as "42".
			values.put(column, v.toString());
		}
	}

	/**
	 * 把 Cursor 第 index 列的值赋给实体；列不存在或为 NULL 时保持实体原值
	 */
	public void setValue(Object entity, Cursor cursor, int index) {
		// A negative index is what Cursor.getColumnIndex returns for an unknown column.
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Object v;
		if (dataType == String.class) {
			v = cursor.getString(index);
		} else if (dataType == int.class) {
			v = cursor.getInt(index);
		} else {
			// Any other type is read as a boolean: a nonzero int gives true and 0 gives false.
			v = cursor.getInt(index) != 0;
		}
		setValue(entity, v);
	}
}
