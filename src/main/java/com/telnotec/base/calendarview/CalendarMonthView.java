/*
 * Shows the twelve months of one year as buttons taken from an inflated layout; each button is
 * tagged with its 0-based index and labelled from the month names. A click turns the tag into a
 * Calendar for day 1 of that month in the stored year and hands it to the registered listener.
 * setYear clears all tints, then tints the current month when the year is this year.
 */
package com.telnotec.base.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telnotec.base.R;
import com.telnotec.base.utils.TimeUtils;
import com.telnotec.base.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarMonthView extends LinearLayout{

    private static final String[] MONTHS = TimeUtils.getMonthString();    
    private int mYear;
    private List<Button> mMonthBtnList = new ArrayList<Button>();
    private OnMonthClickListener mMonthClickListener;
    /**
     * The click is skipped when no listener is set; the tag is the index set in initBtns, so 0
     * means the first month.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mMonthClickListener!=null) {
                mMonthClickListener.onMonthClick(
                        TimeUtils.getCalendar(mYear, (Integer)(v.getTag()), 1));
            }
        }
    };
    
    public CalendarMonthView(Context context) {
        super(context);
        initView();
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public CalendarMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    private void initView() {
        // Inflating into this view must happen before initBtns, because the buttons are looked up
        // among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_month, this);
        setOrientation(VERTICAL);
        initBtns();
    }
    
    private void initBtns() {
        addBtnToList(R.id.jan_btn);
        addBtnToList(R.id.feb_btn);
        addBtnToList(R.id.mar_btn);
        addBtnToList(R.id.apr_btn);
        addBtnToList(R.id.may_btn);
        addBtnToList(R.id.jun_btn);
        addBtnToList(R.id.jul_btn);
        addBtnToList(R.id.aug_btn);
        addBtnToList(R.id.sep_btn);
        addBtnToList(R.id.oct_btn);
        addBtnToList(R.id.nov_btn);
        addBtnToList(R.id.dec_btn);
        // The list order follows the add calls above, so index i, the button tag and MONTHS[i] all
        // refer to the same month.
        for(int i=0; i<mMonthBtnList.size(); i++) {
            Button btn = mMonthBtnList.get(i);
            btn.setTag(i);
            btn.setText(MONTHS[i]);
            btn.setOnClickListener(mOnClickListener);
        }
    }
    
    private void addBtnToList(int viewId) {
        mMonthBtnList.add((Button)findViewById(viewId));
    }
    
    public void setYear(int year) {
        mYear = year;
        // Every tint is cleared before the new one is applied, so a highlight from an earlier year
        // does not stay.
        for(Button btn : mMonthBtnList) {
            btn.getBackground().clearColorFilter();
        }
        highlightOnTodayMonth();
    }
    
    public void setOnMonthClickListener(OnMonthClickListener l) {
        mMonthClickListener = l;
    }
    
    private void highlightOnTodayMonth() {
        Calendar cal = TimeUtils.getCalendar(System.currentTimeMillis());
        // Calendar.MONTH is 0-based, like the list index, so when the current month is April the
        // button at index 3 is tinted.
        if (mYear == cal.get(Calendar.YEAR)) {
         // TODO move color value to xml
            ViewUtils.applyMuliplyColorFilter(
                    mMonthBtnList.get(cal.get(Calendar.MONTH)), Color.YELLOW);
        }
    }
    
    interface OnMonthClickListener {
        void onMonthClick(Calendar cal);
    }
}
