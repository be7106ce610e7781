// Backend stand-in for the project (not the real server): small JSON and date helpers over Gson.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    /** Parses text; returns null when it is empty or not JSON. */
    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonElement resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing seed resource " + name);
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The envelope every successful answer starts from. */
    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("statusMessage", message);
        return o;
    }

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) put(o, (String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    static JsonObject put(JsonObject o, String key, Object value) {
        o.add(key, toJson(value));
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return com.google.gson.JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Date) return new JsonPrimitive(iso((Date) v));
        if (v instanceof int[]) {
            JsonArray a = new JsonArray();
            for (int i : (int[]) v) a.add(i);
            return a;
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(toJson(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    // ---- tolerant readers (callers send numbers as strings and the reverse) ----

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (!has(o, key)) return null;
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    /** Integer value or null when absent or not a whole number. */
    static Integer integer(JsonObject o, String key) {
        Double d = num(o, key);
        if (d == null || d != Math.rint(d)) return null;
        return d.intValue();
    }

    static Long lng(JsonObject o, String key) {
        Double d = num(o, key);
        return d == null ? null : d.longValue();
    }

    static Double num(JsonObject o, String key) {
        if (!has(o, key) || !o.get(key).isJsonPrimitive()) return null;
        try {
            return Double.parseDouble(o.get(key).getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double num(JsonObject o, String key, double def) {
        Double d = num(o, key);
        return d == null ? def : d;
    }

    static Boolean bool(JsonObject o, String key) {
        if (!has(o, key) || !o.get(key).isJsonPrimitive()) return null;
        String s = o.get(key).getAsString().trim();
        if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
        return null;
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        Boolean b = bool(o, key);
        return b == null ? def : b;
    }

    static JsonObject object(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray array(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : null;
    }

    /** A list of strings from an array, or from a single string / number value. */
    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (!has(o, key)) return out;
        JsonElement e = o.get(key);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
        } else if (e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    // ---- dates: ISO-8601 UTC, as the SDK writes and reads them ----

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    static String iso(Date d) {
        return d == null ? "" : format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(d);
    }

    static String day(Date d) {
        return format("yyyy-MM-dd").format(d);
    }

    /** Accepts ISO forms with or without millis / zone, a plain date, or epoch millis/seconds. */
    static Date parseDate(String s) {
        if (s == null) return null;
        s = s.trim();
        if (s.isEmpty() || s.equalsIgnoreCase("null")) return null;
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            return new Date(s.length() <= 10 ? v * 1000 : v);
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                return format(p).parse(s);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    static Date daysFromNow(double days) {
        return new Date(System.currentTimeMillis() + (long) (days * 86_400_000L));
    }

    static Date startOfDay(Date d) {
        return parseDate(day(d));
    }
}
