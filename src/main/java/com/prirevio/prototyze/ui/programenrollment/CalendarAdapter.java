package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirevio.prototyze.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of the purchase calendar, seven cells a row starting on Sunday. Cells before the
 * first day of the month are blank; days whose "yyyy-MM-dd" date is in the items list are marked
 * as session days.
 */
public class CalendarAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference: the calendar view moves it to another month and then calls refreshDays.
     */
    private GregorianCalendar month;
    /**
     * One entry per cell: the day's "yyyy-MM-dd" date, or "" for a blank cell.
     */
    private List<String> dayString = new ArrayList<String>();
    private List<String> items = new ArrayList<String>();
    private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public CalendarAdapter(Context context, GregorianCalendar monthCalendar) {
        mContext = context;
        month = monthCalendar;
        refreshDays();
    }

    /**
     * Session dates to mark, as "yyyy-MM-dd" strings. The caller notifies the change.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    /**
     * Rebuilds the cells for the month the calendar currently holds.
     */
    public void refreshDays() {
        dayString.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // SUNDAY is 1, so a month starting on a Wednesday gets three blank cells.
        int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            dayString.add("");
        }
        int lastDay = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= lastDay; i++) {
            day.set(Calendar.DAY_OF_MONTH, i);
            dayString.add(df.format(day.getTime()));
        }
    }

    @Override
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView dayView = (TextView) convertView;
        if (dayView == null) {
            dayView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.calendar_cell, parent, false);
        }
        String date = dayString.get(position);
        if (date.equals("")) {
            dayView.setText("");
            dayView.setBackgroundColor(Color.TRANSPARENT);
            return dayView;
        }
        // The day number is the last part of "yyyy-MM-dd", without a leading zero.
        dayView.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        if (items != null && items.contains(date)) {
            dayView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.kCalendarCheckedColor));
        } else {
            dayView.setBackgroundColor(Color.TRANSPARENT);
        }
        return dayView;
    }
}
