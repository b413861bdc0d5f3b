package com.dalvatra.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * 实体类的一个属性，对应表中的一列：列名、java类型和反射字段。
 * 负责在实体与 ContentValues / Cursor 之间取值、赋值（boolean 存 0/1，Date 存毫秒）。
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
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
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
		} else if (v instanceof Date) {
			values.put(column, ((Date) v).getTime());
		} else if (v instanceof Integer) {
			values.put(column, (Integer) v);
		} else if (v instanceof Long) {
			values.put(column, (Long) v);
		} else if (v instanceof Double) {
			values.put(column, (Double) v);
		} else if (v instanceof Float) {
			values.put(column, (Float) v);
		} else {
			values.put(column, v.toString());
		}
	}

	/**
	 * 把 Cursor 第 index 列的值赋给实体；列不存在或为 NULL 时保持实体原值
	 */
	public void setValue(Object entity, Cursor cursor, int index) {
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Object v;
		if (dataType == String.class) {
			v = cursor.getString(index);
		} else if (dataType == int.class || dataType == Integer.class) {
			v = cursor.getInt(index);
		} else if (dataType == long.class || dataType == Long.class) {
			v = cursor.getLong(index);
		} else if (dataType == boolean.class || dataType == Boolean.class) {
			v = cursor.getInt(index) != 0;
		} else if (dataType == double.class || dataType == Double.class) {
			v = cursor.getDouble(index);
		} else if (dataType == float.class || dataType == Float.class) {
			v = cursor.getFloat(index);
		} else {
			v = new Date(cursor.getLong(index));
		}
		setValue(entity, v);
	}
}
