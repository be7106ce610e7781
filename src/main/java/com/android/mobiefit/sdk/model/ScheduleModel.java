/*
 * Plain holder for a schedule's average duration, week label, days per week and day list, all
 * assigned as given by the constructor.
 */
package com.android.mobiefit.sdk.model;

import java.util.List;

public class ScheduleModel {

    public int mWeekAvgDuration;
    public int mWeekLabel;
    public int mDaysPerWeek;
    public List<DaysModel> mDayList;

    public ScheduleModel(int weekAvgduration, int weblabel, int daysPerWeek, List<DaysModel> dayList) {
        this.mWeekAvgDuration = weekAvgduration;
        this.mWeekLabel = weblabel;
        this.mDaysPerWeek = daysPerWeek;
        this.mDayList = dayList;
    }
}
