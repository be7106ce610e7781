// Stand-in for the value of one field of a fitness data point.
package com.google.android.gms.fitness.data;

public final class Value {

    /** Names of the activity codes a stand-in history holds. */
    private static final String[] ACTIVITY_NAMES = {"in_vehicle", "biking", "on_foot", "still", "unknown",
            "tilting", "unknown", "walking", "running"};

    private final Field mField;
    private final Number mNumber;

    Value(Field field, Number number) {
        mField = field;
        mNumber = number;
    }

    public int asInt() {
        return mNumber.intValue();
    }

    public float asFloat() {
        return mNumber.floatValue();
    }

    /**
     * The name of an activity code, e.g. 7 gives "walking".
     */
    public String asActivity() {
        int code = asInt();
        return code >= 0 && code < ACTIVITY_NAMES.length ? ACTIVITY_NAMES[code] : "unknown";
    }

    @Override
    public String toString() {
        if (mNumber == null) {
            return "unset";
        }
        return mField.getFormat() == Field.FORMAT_INT32 ? Integer.toString(mNumber.intValue())
                : Float.toString(mNumber.floatValue());
    }
}
