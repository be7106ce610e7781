/*
 * Mutable row for the progress list: when the session happened, its place in the program (day,
 * week, level, short code), its measured calorie, distance and duration totals, and whether it was
 * finished. Fields start at Java defaults (null, 0, false) and change only through the setters, so
 * a model built without setDone counts as not done.
 */
package com.android.mobiefit.sdk.model;

/**
 * One done (or tried) session of a program, as listed on the program progress screen.
 */
public class ProgramSegmentModel {

    /**
     * timestamp, day, week and level are kept as text exactly as set; nothing here parses or
     * checks them, so ordering by week or day needs a numeric parse by the caller.
     */
    private String timestamp;
    private String day;
    private String week;
    private String level;
    private String shortCode;
    private float calorie;
    private float distance;
    private int duration;
    private boolean done;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
