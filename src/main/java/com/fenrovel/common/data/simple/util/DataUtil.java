package com.fenrovel.common.data.simple.util;

import java.lang.reflect.Field;

/**
 * Reads and writes a bean's DataField fields by reflection. Parsed documents carry every plain
 * value as a String; setField turns it into the field's type.
 */
public final class DataUtil {

	private DataUtil() {
	}

	public static Object getField(Object target, Field field) {
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new DataException(field.getName(), e);
		}
	}

	/**
	 * Returns false when the value cannot be turned into the field's type; the field then keeps
	 * its value.
	 */
	public static boolean setField(Object target, Field field, Object value) {
		Object converted;
		try {
			converted = convert(field.getType(), value);
		} catch (IllegalArgumentException e) {
			return false;
		}
		try {
			field.setAccessible(true);
			field.set(target, converted);
			return true;
		} catch (IllegalAccessException e) {
			throw new DataException(field.getName(), e);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, Object value) {
		if (value == null) {
			if (type.isPrimitive()) {
				throw new IllegalArgumentException("null for " + type);
			}
			return null;
		}
		if (!(value instanceof String) || type == String.class || type == Object.class) {
			return value;
		}
		String text = (String) value;
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text.trim());
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(text.trim());
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text.trim());
		} else if (type.isEnum()) {
			return Enum.valueOf((Class<Enum>) type, text);
		}
		throw new IllegalArgumentException(type.getName());
	}
}
