/*
 * Sets a field by name through reflection, whatever its visibility. The field is searched for in
 * the target's class and then its superclasses, made accessible if needed, and then assigned.
 */
package com.ixrovan.briefweb.utils;

import app.log.SdkLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectBeanUtils {
	
	private static final String TAG = "ReflectBeanUtils";
	
	public static void setFieldValue(Object target,String name, Object value){
		Field field = getDeclaredField(target, name);
		if(field == null) {
			// A field missing from the whole hierarchy throws; an access failure after this point
			// is only logged.
			throw new IllegalArgumentException("Could not find field [" + name + "] on target [" + target + "]");
		}
		makeAccessible(field);
		try {
			field.set(target, value);
		} catch (IllegalAccessException e) {
			SdkLog.error(TAG, "setFieldValue", e);
		}
	}
	
	private static Field getDeclaredField(Object object, String name){
		return getDeclaredField(object.getClass(), name);
	}
	
	private static Field getDeclaredField(Class<?> clazz, String name){
		Field field = null;
		
		Class<?> searchType = clazz;
		// The search climbs to, but excludes, Object, so a subclass field hides a superclass field
		// of the same name; the result is null when nothing matches.
		while(Object.class != searchType){
			try {
				field = searchType.getDeclaredField(name);
				return field;
			} catch (NoSuchFieldException e) {
			}
			searchType = searchType.getSuperclass();
		}
		return field;
	}
	
	private static void makeAccessible(Field field) {
		if(!Modifier.isPublic(field.getModifiers()) ||
				!Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}
}
