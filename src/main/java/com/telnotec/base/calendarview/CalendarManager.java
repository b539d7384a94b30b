/*
 * Answers month-layout questions for a calendar view with one shared Calendar held by a lazily
 * created singleton. Months go in and come out as 1 to 12, and setYearAndMonth converts them to
 * the Calendar's 0 to 11. Every query overwrites the shared Calendar's fields, so no caller can
 * rely on its state between calls.
 */
package com.telnotec.base.calendarview;

import java.util.Calendar;

public class CalendarManager {
    
    private static CalendarManager sCalendarManager;
    private Calendar mCalendar;
    
    public static CalendarManager getInstance() {
        if(sCalendarManager==null) {
            sCalendarManager = new CalendarManager();
        }
        return sCalendarManager;
    }
    
    private CalendarManager() {
        mCalendar = Calendar.getInstance();
    }
    
    public int getFirstDay(int year, int month) {
        setYearAndMonth(year, month);
        // Day of week of the 1st, from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        return mCalendar.get(Calendar.DAY_OF_WEEK);
    }
    
    public int getLastDay(int year, int month) {
        setYearAndMonth(year, month);
        // Number of days in the month, for example 29 for year 2024, month 2.
        return  mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    
    /**
     * Adjusts the year by only one step: month 0 becomes December of year-1, and month 13 or
     * higher becomes January of year+1.
     */
    private void setYearAndMonth(int year, int month) {
        int modifiedMonth = month - 1;
        int modifiedYear = year;
        
        // if month value is out of range 0 ~ 11, then change year
        if(modifiedMonth<0) {
            modifiedYear = year-1;
            modifiedMonth = 11;
        } else if(modifiedMonth>11) {
            modifiedYear = year+1;
            modifiedMonth = 0;
        }
        
        mCalendar.set(Calendar.YEAR, modifiedYear);
        mCalendar.set(Calendar.MONTH, modifiedMonth);
        // Day 1 makes DAY_OF_WEEK describe the first of the month. It also stops an earlier day
        // such as 31 from spilling into the next month.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }
    
    public int getTodayYear() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        return mCalendar.get(Calendar.YEAR);
    }

    public int getTodayMonth() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // Adds 1 to turn the Calendar's 0-based month into the 1 to 12 scale the other methods
        // take.
        return mCalendar.get(Calendar.MONTH)+1;
    }

    public int getTodayDate() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        return mCalendar.get(Calendar.DATE);
    }
}
