package com.android.mobiefit.sdk.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unit conversions and the calorie and step estimates of a session.
 */
public class Utilities {

    private static final double METERS_PER_MILE = 1609.344;

    /*
     * Net energy cost of moving on foot, in kcal per kg of body weight per km: about 1.036 for
     * running (close to 1 kcal/kg/km, nearly independent of speed) and about 0.53 for walking at
     * an ordinary pace.
     */
    private static final double RUNNING_KCAL_PER_KG_KM = 1.036;
    private static final double WALKING_KCAL_PER_KG_KM = 0.53;

    /*
     * Walking stride length taken as 0.415 x body height, the usual pedometer estimate.
     */
    private static final double STRIDE_PER_HEIGHT = 0.415;

    /**
     * First name and the rest of a full name; the second element is "" for a single word.
     */
    public static String[] getNames(String name) {
        String trimmed = name == null ? "" : name.trim();
        int space = trimmed.indexOf(' ');
        if (space < 0) {
            return new String[]{trimmed, ""};
        }
        return new String[]{trimmed.substring(0, space), trimmed.substring(space + 1).trim()};
    }

    /**
     * Rounded to the nearest whole number.
     */
    public static int getIntValue(float value) {
        return Math.round(value);
    }

    public static double convertMetersToKilometers(double meters) {
        return meters / 1000.0;
    }

    public static double convertMetersToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    /**
     * kcal for walking km kilometres at a body weight of kg.
     */
    public static double walkingCaloriesBurnt(double kg, double km) {
        return WALKING_KCAL_PER_KG_KM * kg * km;
    }

    /**
     * kcal for running km kilometres at a body weight of kg.
     */
    public static double runningCaloriesBurnt(double kg, double km) {
        return RUNNING_KCAL_PER_KG_KM * kg * km;
    }

    /**
     * kcal of a session that ran runKm and walked walkKm.
     */
    public static double getSpentCalories(double runKm, double walkKm, double kg) {
        return runningCaloriesBurnt(kg, runKm) + walkingCaloriesBurnt(kg, walkKm);
    }

    /**
     * Steps over distanceMeters for a body height in cm; 0 when the height is unknown.
     */
    public static int getWalkingSteps(double heightCm, float distanceMeters) {
        double strideMeters = STRIDE_PER_HEIGHT * heightCm / 100.0;
        if (strideMeters <= 0) {
            return 0;
        }
        return (int) Math.round(distanceMeters / strideMeters);
    }

    /**
     * dp in pixels for the resources' display density.
     */
    public static float dp2px(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }

    /**
     * The float's decimal value as a double (0.1f gives 0.1, not 0.10000000149).
     */
    public static double getFloatAsDouble(float value) {
        return Double.parseDouble(Float.toString(value));
    }
}
