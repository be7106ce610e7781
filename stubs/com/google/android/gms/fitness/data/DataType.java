// Stand-in for a fitness data type: a name and its fields. As in the real library, the aggregate
// types of steps, distance and calories are the delta types themselves.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * No equals or hashCode here, so types compare by identity, unlike the real DataType, which
 * compares name and fields; the private constructor keeps every instance one of these constants.
 */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", Field.FIELD_DISTANCE);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", Field.FIELD_CALORIES);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", Field.FIELD_ACTIVITY);
    public static final DataType TYPE_ACTIVITY_SAMPLES = new DataType("com.google.activity.samples",
            Field.FIELD_ACTIVITY, Field.FIELD_CONFIDENCE);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", Field.FIELD_WEIGHT);
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", Field.FIELD_HEIGHT);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", Field.FIELD_BPM);
    public static final DataType TYPE_BASAL_METABOLIC_RATE = new DataType("com.google.calories.bmr", Field.FIELD_CALORIES);
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage",
            Field.FIELD_PERCENTAGE);

    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA;
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary",
            Field.FIELD_ACTIVITY, Field.FIELD_DURATION, Field.FIELD_NUM_SEGMENTS);

    private static final List<DataType> ALL = Arrays.asList(TYPE_STEP_COUNT_DELTA, TYPE_DISTANCE_DELTA,
            TYPE_CALORIES_EXPENDED, TYPE_ACTIVITY_SEGMENT, TYPE_ACTIVITY_SAMPLES, TYPE_WEIGHT, TYPE_HEIGHT,
            TYPE_HEART_RATE_BPM, TYPE_BASAL_METABOLIC_RATE, TYPE_BODY_FAT_PERCENTAGE, AGGREGATE_ACTIVITY_SUMMARY);

    private final String mName;
    private final List<Field> mFields;

    private DataType(String name, Field... fields) {
        mName = name;
        mFields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return mName;
    }

    public List<Field> getFields() {
        return mFields;
    }

    /**
     * The known type of that name, or null.
     */
    public static DataType forName(String name) {
        for (DataType type : ALL) {
            if (type.mName.equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * What reading the type as an aggregate gives: the activity summary for activity segments, the
     * type itself otherwise.
     */
    public static DataType aggregateOf(DataType input) {
        return input == TYPE_ACTIVITY_SEGMENT ? AGGREGATE_ACTIVITY_SUMMARY : input;
    }

    @Override
    public String toString() {
        return "DataType{" + mName + mFields + "}";
    }
}
