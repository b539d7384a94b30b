/*
 * Draws one month as a calendar grid: a fixed header row of weekday names, then six rows of seven
 * date buttons, all built once in the constructor. setYearAndMonth rewrites every button for the
 * chosen month, leading with greyed days of the previous month and ending with greyed days of the
 * next one. Clicks go to one listener field and are split into previous-month, next-month and
 * this-month callbacks; the this-month callback gets a Calendar rebuilt from the button text.
 * Colour filters on the buttons mark today and, through setContentsExistDates, the days that have
 * contents.
 */
package com.telnotec.base.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnotec.base.utils.TimeUtils;
import com.telnotec.base.utils.ViewUtils;

import java.util.Calendar;

public class CalendarDateView extends LinearLayout {

    private static final int NUM_OF_DAYS = 7;
    private static final int NUM_OF_ROWS = 6;
    /**
     * 42 buttons cover the worst case: a 31-day month pushed down a full row because it starts in
     * column 0 still ends at index 37.
     */
    private static final int NUM_OF_DATE_BTNS = NUM_OF_DAYS*NUM_OF_ROWS;
    /**
     * Negative margins, in pixels, make neighbouring buttons overlap so the grid sits tighter.
     */
    private static final int BUTTON_MARGIN = -10;
    private static final String[] DAY_STRING = TimeUtils.getDayString();
    private OnDateClickListener mOnDateClickListener;
    private int mYear;
    private int mMonth;
    /**
     * Grid index of this month's day 1, in the range 1..7 once setYearAndMonth has run; day d sits
     * at index mFirstDay + d - 1.
     */
    private int mFirstDay;
    private Button[] mDateBtnArray = new Button[NUM_OF_DATE_BTNS];
    private int mTodayHighlightColor = Color.YELLOW;
    private int mContentsExistHightlightColor = Color.BLUE;
    private OnClickListener mOnPrevDateClickListener;
    private OnClickListener mOnNextDateClickListener;
    private OnClickListener mOnThisMonthDateClickListener;
    
    public CalendarDateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
        initView();
    }
    
    public int getYear() {
        return mYear;
    }
    public int getMonth() {
        return mMonth;
    }
    
    public void setOnDateClickListener(OnDateClickListener l) {
        mOnDateClickListener = l;
    }
    
    private void init() {
        mOnPrevDateClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDateClickListener!=null) {
                    mOnDateClickListener.onPrevMonthDateClicked();
                }
            }
        };
        mOnNextDateClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDateClickListener!=null) {
                    mOnDateClickListener.onNextMonthDateClicked();
                }
            }
        };
        mOnThisMonthDateClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnDateClickListener!=null) {
                    Button btn = (Button) v;
                    // The day number is read back from the label that fillThisMonthDates wrote, so
                    // that label must stay a bare integer.
                    int date = Integer.parseInt(btn.getText().toString());
                    // This call gets mMonth-1, while CalendarMonthView passes its 0..11 button tag
                    // straight in, so mMonth is held one above that value.
                    mOnDateClickListener.onThisMonthDateClicked(TimeUtils.getCalendar(mYear, mMonth-1, date));
                }
            }
        };
    }
    
    public void setOnNoCurrentMonthDateListener(OnDateClickListener listener) {
        mOnDateClickListener = listener;
    }
    
    public void setYearAndMonth(int year ,int month) {
        mYear = year ;
        mMonth = month;
        CalendarManager cm = CalendarManager.getInstance();
        // Subtracting one gives a 0-based column, so that 0 means a Sunday start, as the check
        // below relies on.
        mFirstDay = cm.getFirstDay(year, month) - 1;
        int lastDate = cm.getLastDay(year, month);
        int prevLastDate = cm.getLastDay(year, month-1);
        
        // a month starting on Sunday gets a full row of the previous month first
        if(mFirstDay==0) {
            mFirstDay+= NUM_OF_DAYS;
        }
        
        // The three fills cover [0, mFirstDay), [mFirstDay, mFirstDay+lastDate) and the rest up to
        // 41, so the text, colour and listener of every button are rewritten. Example: mFirstDay
        // 3, lastDate 31 and prevLastDate 30 put 28, 29, 30 at indices 0..2, days 1..31 at 3..33,
        // and 1..8 at 34..41.
        fillThisMonthDates(lastDate);
        fillPrevMonthDates(prevLastDate);
        fillNextMonthDates(lastDate);
        // Filters are reset before today is tinted, so a highlight from the month shown before
        // does not linger.
        initColorFilter();
        highlightOnToday(year, month);
    }
    
    private void initView() {
        initDayRow();
        initDateRows();
    }
    
    private void initDayRow() {
        LinearLayout ll = new LinearLayout(getContext());
        addView(ll);
        Button btn;
        for(int i=0; i <NUM_OF_DAYS; i++) {
            btn = getNewButton();
            btn.setText(DAY_STRING[i]);
            btn.setClickable(false);
            changeDateColor(btn, i+1);
            ll.addView(btn);
        }
    }
    
    private void initDateRows() {
        LinearLayout ll = null;
        Button btn = null;
        for(int i=0; i<NUM_OF_DATE_BTNS; i++) {
            // A new row layout starts at every multiple of seven, so ll is already set when the
            // first button is added.
            if(i%NUM_OF_DAYS==0) {
                ll = new LinearLayout(getContext());
                addView(ll);
            }
            btn = getNewButton();
            mDateBtnArray[i] = btn;
            ll.addView(btn);
        }
        initColorFilter();
    }
    
    
    private Button getNewButton() {
        Button btn = new Button(getContext());
        // Zero width with weight 1 makes the seven buttons of a row share its width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0
                , LayoutParams.WRAP_CONTENT, 1.0f);
        lp.setMargins(BUTTON_MARGIN, BUTTON_MARGIN, BUTTON_MARGIN, BUTTON_MARGIN);
        btn.setLayoutParams(lp);
        return btn;
    }
    
    
    /**
     * calendarDay is compared with the Calendar day-of-week constants, and callers pass column +
     * 1, so column 0 (Sunday) is red and column 6 (Saturday) is blue.
     */
    private void changeDateColor(Button btn, int calendarDay) {
        if(calendarDay == Calendar.SATURDAY) {
            btn.setTextColor(Color.BLUE);
        } else if (calendarDay == Calendar.SUNDAY){
            btn.setTextColor(Color.RED);
        } else{
            btn.setTextColor(Color.BLACK);
        }
    }
    
    private void highlightOnToday(int year, int month) {
        CalendarManager cm = CalendarManager.getInstance();
        int todayYear = cm.getTodayYear();
        int todayMonth = cm.getTodayMonth();
        int todayDate = cm.getTodayDate();
        // Nothing is tinted unless the shown month is today's. With today's date d, the button at
        // mFirstDay + d - 1 is tinted; for example, mFirstDay 3 and the 10th give index 12.
        if(year==todayYear && month==todayMonth) {
            ViewUtils.applyMuliplyColorFilter(
                    mDateBtnArray[mFirstDay + todayDate -1], mTodayHighlightColor);
        }
    }
    
    private void fillThisMonthDates(int lastDate) {
        int currentDate = 1;
        for(int i=mFirstDay; i<mFirstDay+ lastDate; i++) {
             mDateBtnArray[i].setText(""+ currentDate++); // set date
             changeDateColor(mDateBtnArray[i], (i%NUM_OF_DAYS) + 1);
             mDateBtnArray[i].setOnClickListener(mOnThisMonthDateClickListener);
        }
    }
    
    private void fillPrevMonthDates(int prevLastDate) {
        for(int i=0; i<mFirstDay; i++) {
            // Counts back from the previous month's last day, so index mFirstDay-1 gets that last
            // day; with mFirstDay 3 and 30 days this gives 28, 29, 30.
            mDateBtnArray[i].setText("" + (prevLastDate - (mFirstDay-i) + 1));
            mDateBtnArray[i].setTextColor(Color.GRAY);
            mDateBtnArray[i].setOnClickListener(mOnPrevDateClickListener);
        }
    }
    
    private void fillNextMonthDates(int lastDate) {
        int nextMonthDate = 1;
        // Starts right after this month's last day and numbers on from 1 to the end of the grid.
        for(int i=mFirstDay+lastDate; i<NUM_OF_DATE_BTNS; i++) {
            mDateBtnArray[i].setText("" + nextMonthDate++);
            mDateBtnArray[i].setTextColor(Color.GRAY);
            mDateBtnArray[i].setOnClickListener(mOnNextDateClickListener);
        }
    }
    
	public void setTodayHighlightColor(int color) {
		mTodayHighlightColor = color;
		// Repaints the today button at once, using the year and month that were set last.
		highlightOnToday(mYear, mMonth);
	}
	
	public void setContentsExistHighlightColor(int color) {
	    // Only stored here; it takes effect on the next setContentsExistDates call.
	    mContentsExistHightlightColor = color;
	}
	
	/**
	 * A transparent multiply filter on every date button is the neutral state that the today and
	 * contents highlights are drawn over.
	 */
	private void initColorFilter() {
        for(Button dateBtn :mDateBtnArray ) {
            ViewUtils.applyMuliplyColorFilter(dateBtn, Color.TRANSPARENT);
        }
    }
    
    
    /**
     * Each entry is a day of this month and maps to index mFirstDay + day - 1. Filters are reset
     * and today is tinted again first, so only today and the given days stay marked, and a null
     * array leaves only today marked. A contents day that is also today ends with the contents
     * colour.
     */
    public void setContentsExistDates(int[] dates) {
        initColorFilter();
        highlightOnToday(mYear, mMonth);
        if(dates!=null) {
            for(int i=0; i<dates.length; i++) {
                ViewUtils.applyMuliplyColorFilter( 
                        mDateBtnArray[dates[i] + mFirstDay - 1]
                        , mContentsExistHightlightColor);    
            }
        }
    }

    interface OnDateClickListener {
        void onPrevMonthDateClicked();
        void onNextMonthDateClicked();
        void onThisMonthDateClicked(Calendar cal);
    }

}
