/*
 * Plain holder of an interval's step, distance and calorie totals, with its bounds, source,
 * activity and duration, filled only through setters. start and end are kept as formatted text,
 * not timestamps, so comparing or sorting them needs parsing with that pattern first.
 */
package com.android.mobiefit.sdk.model;

/**
 * Totals of one fitness-history interval (or one daily summary). start and end are local times
 * written "h:mm:ss a MMM d, yyyy".
 */
public class GoogleFitData {

    /**
     * Numbers default to 0 and strings to null until set, so an object whose setters were never
     * called reads as zero steps, distance and calories.
     */
    private int steps;
    private float distance;
    private float calories;
    private String start;
    private String end;
    private String source;
    private String activity;
    private int duration;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
