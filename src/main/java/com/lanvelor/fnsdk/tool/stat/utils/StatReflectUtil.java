package com.lanvelor.fnsdk.tool.stat.utils;

import java.lang.reflect.Field;

public class StatReflectUtil {
	/** Sets a declared static field, whatever its access; a failure is printed and ignored. */
	public static void setStaticFieldValue(Class<?> cls, String fieldName, Object value) {
		try {
			Field field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
