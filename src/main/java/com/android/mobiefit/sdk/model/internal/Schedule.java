package com.android.mobiefit.sdk.model.internal;

import java.util.List;

/**
 * This class defines the Schedule. It keeps the Program Levels and the Current Level
 * information.
 */
public class Schedule {
    /**
     * Kept in the given order; currentLevel is not checked against this list's size.
     */
    public List<ProgramLevel> levels;
    public int currentLevel;

    public Schedule(int currentLevel, List<ProgramLevel> levels) {
        this.currentLevel = currentLevel;
        this.levels = levels;
    }
}
