package com.fennenex.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers.
 */
public class JavaTools {

	/**
	 * Copies every instance field of origin into destination, walking up the class hierarchy of
	 * origin. Static and final fields are left alone. The copy is shallow: references are shared.
	 */
	public void copy(Object origin, Object destination) throws IllegalAccessException {
		if (origin == null || destination == null)
			return;
		Class<?> clazz = origin.getClass();
		while (clazz != null && clazz != Object.class) {
			if (clazz.isInstance(destination)) {
				for (Field field : clazz.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers))
						continue;
					field.setAccessible(true);
					field.set(destination, field.get(origin));
				}
			}
			clazz = clazz.getSuperclass();
		}
	}
}
