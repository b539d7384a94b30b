/*
 * A button that shows a time as its text and, when tapped, opens a 24-hour time picker seeded from
 * that text. Picking a time rewrites the text as zero-padded "HH:mm" and passes the hour and
 * minute to the optional listener. mHour and mMinute hold the values parsed at the last tap, not
 * the time picked afterwards.
 */
package com.telnotec.base.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

public class TimeSetButton extends Button {
    
    public interface TimeSetListener {
        void onTimeChanged(int hour, int minute);
    }
    
    /**
     * May stay null; a picked time then only updates the text.
     */
    private TimeSetListener mTimeSetListener;
    
    public void setTimeSetListener(TimeSetListener timeSetListener) {
        mTimeSetListener = timeSetListener;
    }
    
    private int mHour;
    private int mMinute;
    
    public TimeSetButton(Context context) {
        super(context);
        initViews();
    }

    public TimeSetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    public TimeSetButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    public int getHour() {
        return mHour;
    }
    
    public int getMinute() {
        return mMinute;
    }

    private void initViews() {
        // Every constructor installs this listener; a later setOnClickListener call replaces it
        // and the picker no longer opens.
        this.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String timeStr = getText().toString();
                // Text containing a colon must read as digits:digits, or parseInt or the array
                // index throws; text without a colon seeds the picker at 00:00.
                if (timeStr.contains(":")) {
                    String[] times = timeStr.split(":");
                    mHour = Integer.parseInt(times[0]);
                    mMinute = Integer.parseInt(times[1]);
                }
                else {
                    mHour = 0;
                    mMinute = 0;
                }
                (new MyTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        setText(getTimeStr(hourOfDay, minute));
                        if (mTimeSetListener != null) {
                            mTimeSetListener.onTimeChanged(hourOfDay, minute);
                        }
                    }
                }, mHour, mMinute, true)).show();
            }
        });
    }
    
    private String getTimeStr(int hour, int minute) {
        // Example: hour 9 and minute 5 give "09:05".
        return getTwoDigit(hour) + ":" + getTwoDigit(minute);
    }
    
    private String getTwoDigit(int digit) {
        return digit < 10 ? ("0" + digit) : ("" + digit);
    }
    
    private static class MyTimePickerDialog extends TimePickerDialog {
        
        public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
                boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
        }

        /**
         * Leaving the body empty without calling super skips TimePickerDialog's own onStop
         * handling.
         */
        @Override
        protected void onStop() {
            // Cancel default behavior onStop()
        }
        
    }

}
