/*
 * Reads static fields by name through reflection, returning null when the field does not exist or
 * cannot be accessed. Only fields declared on the given class itself are found, not inherited
 * ones.
 */
package com.android.mobiefit.sdk.utils;

import java.util.Map;

public class ReflectionUtility {

    public static String getStringField(Class clazz, String fieldName) {
        try {
            return (String) clazz.getDeclaredField(fieldName).get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static Map<String, String> getMapField(Class clazz, String fieldName) {
        try {
            return (Map<String, String>) clazz.getDeclaredField(fieldName).get(null);
        } catch (NoSuchFieldException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

}
