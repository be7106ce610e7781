package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;

import java.util.GregorianCalendar;

/**
 * The name the first calendar page uses for the same month grid as CalendarAdapter.
 */
public class CalendarAdapter1 extends CalendarAdapter {

    public CalendarAdapter1(Context context, GregorianCalendar monthCalendar) {
        super(context, monthCalendar);
    }
}
