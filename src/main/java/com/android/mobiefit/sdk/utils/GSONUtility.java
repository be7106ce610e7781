package com.android.mobiefit.sdk.utils;

import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * Null-safe reads from Gson trees, with the conventions of ContentValuesUtility: a missing or
 * unreadable value gives null for objects and strings, 0 (or false) for numbers, -1 for the
 * WithPenalty variant.
 */
public class GSONUtility {

    private static final Gson GSON = new Gson();

    private static JsonElement get(JsonObject json, String key) {
        if (json == null || !json.has(key) || json.get(key).isJsonNull()) {
            return null;
        }
        return json.get(key);
    }

    /**
     * A nested object or array comes back as its JSON text.
     */
    public static String getStringSafe(JsonObject json, String key) {
        JsonElement element = get(json, key);
        if (element == null) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int getIntegerSafe(JsonObject json, String key) {
        try {
            JsonElement element = get(json, key);
            return element != null ? element.getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getIntegerWithPenalty(JsonObject json, String key) {
        try {
            JsonElement element = get(json, key);
            return element != null ? element.getAsInt() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * true for JSON true, the strings "true" and "1", and the number 1.
     */
    public static boolean getBooleanSafe(JsonObject json, String key) {
        JsonElement element = get(json, key);
        if (element == null || !element.isJsonPrimitive()) {
            return false;
        }
        String value = element.getAsString();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static float getFloatSafe(JsonObject json, String key) {
        try {
            JsonElement element = get(json, key);
            return element != null ? element.getAsFloat() : 0f;
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public static double getDoubleSafe(JsonObject json, String key) {
        try {
            JsonElement element = get(json, key);
            return element != null ? element.getAsDouble() : 0d;
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    public static long getLongSafe(JsonObject json, String key) {
        try {
            JsonElement element = get(json, key);
            return element != null ? element.getAsLong() : 0L;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * Never null: an empty array when the key holds no array.
     */
    public static JsonArray getJsonArraySafe(JsonObject json, String key) {
        JsonElement element = get(json, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /**
     * Never null: an empty object when the key holds no object.
     */
    public static JsonObject getJsonObjectSafe(JsonObject json, String key) {
        JsonObject object = getJsonObjectSafeWithNull(json, key);
        return object != null ? object : new JsonObject();
    }

    /**
     * null when the key holds no object.
     */
    public static JsonObject getJsonObjectSafeWithNull(JsonObject json, String key) {
        JsonElement element = get(json, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * Parses a raw resource of the SDK context holding a JSON object.
     */
    public static JsonObject getJSONFromRaw(int resId) throws IOException {
        InputStream inputStream = MobiefitSDKContract.instance().ctx.getResources().openRawResource(resId);
        try (Reader reader = new InputStreamReader(inputStream, "UTF-8")) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /**
     * Maps keys to fields as Gson does with the map serialised to JSON.
     */
    public static <T> T getPOJOFromMap(Map<String, Object> map, Class<T> cls) {
        return GSON.fromJson(GSON.toJsonTree(map), cls);
    }

    /**
     * A plain string that is not JSON comes back as a JSON string primitive.
     */
    public static JsonElement getJSONElementFromString(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return GSON.toJsonTree(text);
        }
    }

    /**
     * Logs the object as JSON.
     */
    public static void printObjectJSON(Object object) {
        Log.i("GSONUtility", GSON.toJson(object));
    }
}
