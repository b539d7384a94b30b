/*
 * Shows a month calendar with a year-and-month title, previous and next buttons, and a ViewPager
 * of CalendarDateView grids, one month per page. The pager has an effectively endless page count
 * and starts in the middle. Each page index maps to a month by its distance from mCurrentPage, the
 * index of the month held in mCurrentCalendar. Swipes, the buttons and clicks on
 * neighbouring-month cells all go through refreshCurrentCalendar, which moves both by one month,
 * refreshes the title and notifies the month-change listener.
 */
package com.telnotec.base.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.utils.TimeUtils;

import java.util.Calendar;

public class CalendarView extends LinearLayout {

	/**
	 * About 1.07 billion pages lie on either side of this start index, so swiping is practically
	 * unbounded in both directions.
	 */
	private static final int INDEX_CENTER = Integer.MAX_VALUE/2;
	
	private ViewPager mViewPager;
	private TextView mTitleView;

	private int mCurrentPage = INDEX_CENTER;
	private Calendar mCurrentCalendar;	
	
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initView();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initView();
	}

	public CalendarView(Context context) {
		super(context);
		init();
		initView();
	}
	
	
	private void init() {
		mCurrentCalendar = Calendar.getInstance();
		// Day 1 exists in every month, so month steps never have to land on a day the target month
		// lacks, such as 31 February.
		mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_calendar, this);
		setOrientation(LinearLayout.VERTICAL);
		initTitle();
		initBtns();
		initViewPager();
	}

	private void initTitle() {
		mTitleView = (TextView)findViewById(R.id.calendar_title);
		refreshTitle();
	}
	
	private void refreshTitle() {
		// MONTH is zero-based, hence the + 1, so March 2024 shows as "2024. 3".
		mTitleView.setText(mCurrentCalendar.get(Calendar.YEAR) + ". " + (mCurrentCalendar.get(Calendar.MONTH) + 1));
	}
	
	private void initBtns() {
		findViewById(R.id.calendar_left_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.calendar_right_btn).setOnClickListener(mOnClickListener);
	}


	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.calendar_pager);
		mViewPager.setAdapter(new CalendarPagerAdapter());
		mViewPager.setCurrentItem(INDEX_CENTER);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	
	/**
	 * roll wraps MONTH without carrying into YEAR, so the year is raised first when leaving
	 * December: December 2023 becomes December 2024, then rolls to January 2024.
	 */
	private void increaseMonth(Calendar cal) {
		if(cal.get(Calendar.MONTH) + 1 == 12) {
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		}

		cal.roll(Calendar.MONTH, true);
	}

	/**
	 * January 2024 first becomes January 2023, then rolls back to December 2023.
	 */
	private void decreaseMonth(Calendar cal) {
		if(cal.get(Calendar.MONTH) + 1 == 1) {
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		}
		
		cal.roll(Calendar.MONTH, false);
	}
	
	
	private OnMonthChangeListener mOnMonthChangeListener;
	private OnDateClickListener mOnDateClickListener;
	
	public void setOnDateClickListener(OnDateClickListener l) {
		mOnDateClickListener = l;
	}
	
	public void setOnMonthChangeListener(OnMonthChangeListener l) {
		mOnMonthChangeListener = l;
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.calendar_left_btn) {
				rollToPrevMonth();
			}
			else if(id == R.id.calendar_right_btn) {
				rollToNextMonth();
			}
		}
	};
	
	/**
	 * The page listener is detached because setCurrentItem would fire onPageSelected and apply the
	 * same step a second time. refreshCurrentCalendar runs first, so mCurrentPage already holds
	 * the target index when the pager moves.
	 */
	private void rollToNextMonth() {
		mViewPager.setOnPageChangeListener(null);
		refreshCurrentCalendar(mCurrentPage + 1);
		mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	private void rollToPrevMonth() {
		mViewPager.setOnPageChangeListener(null);
		refreshCurrentCalendar(mCurrentPage - 1);
		mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	/**
	 * Derives any page's month from mCurrentCalendar's millis, one month per page of distance, and
	 * leaves mCurrentCalendar untouched. With March 2024 at index C, position C+2 gives May 2024
	 * and C-3 gives December 2023.
	 */
	private Calendar getTargetCalendar(int position) {
		Calendar cal = TimeUtils.getCalendar(mCurrentCalendar.getTimeInMillis());
		
		for(int i = position; i < mCurrentPage; i++) {
			decreaseMonth(cal);
		}
		for(int i = mCurrentPage; i < position; i++) {
			increaseMonth(cal);
		}

		return cal;
	}

	/**
	 * Moves at most one month, whatever the distance to newPosition. An equal position changes
	 * nothing but still refreshes the title and calls the listener.
	 */
	private void refreshCurrentCalendar(int newPosition) {
		if(newPosition > mCurrentPage) {
			increaseMonth(mCurrentCalendar);
			mCurrentPage++;
		} 
		else if(newPosition < mCurrentPage){
			decreaseMonth(mCurrentCalendar);
			mCurrentPage--;
		}
		
		refreshTitle();
		callMonthChangeListener();
	}

	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			refreshCurrentCalendar(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

	private class CalendarPagerAdapter extends PagerAdapter {
		/**
		 * Reports the starting month once, when the centre page is first created. Re-creating that
		 * page later does not call the listener again.
		 */
		private boolean mIsInitialized;
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Calendar cal = getTargetCalendar(position);

			CalendarDateView calendarDateView = new CalendarDateView(container.getContext());
			calendarDateView.setYearAndMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
			calendarDateView.setOnDateClickListener(mCalendarDateViewDateClickListener);
			calendarDateView.setTodayHighlightColor(mTodayHighlightColor);
			calendarDateView.setContentsExistHighlightColor(mContentsExistHightlightColor);
			container.addView(calendarDateView);
			
			if(!mIsInitialized && position == INDEX_CENTER) {
				callMonthChangeListener();
				mIsInitialized = true;
			}
			
			return calendarDateView;
		}
	}
	
	
	/**
	 * Clicks on days of the shown month go to the outer listener, while cells from neighbouring
	 * months move the pager one month instead.
	 */
	private CalendarDateView.OnDateClickListener mCalendarDateViewDateClickListener = new CalendarDateView.OnDateClickListener() {
		@Override
		public void onThisMonthDateClicked(Calendar cal) {
			if(mOnDateClickListener != null) {
				mOnDateClickListener.onDateClick(cal);
			}
		}
		@Override
		public void onPrevMonthDateClicked() {
			rollToPrevMonth();
		}

		@Override
		public void onNextMonthDateClicked() {
			rollToNextMonth();
		}
	};
	
	private void callMonthChangeListener() {
		if(mOnMonthChangeListener != null) {
			mOnMonthChangeListener.onMonthChanged(getTargetCalendar(mCurrentPage));
		}
	}
	
	
	
	/**
	 * Colors are read when a page is created, so a new value reaches only pages instantiated
	 * afterwards.
	 */
	private int mTodayHighlightColor = Color.YELLOW;
	public void setTodayHighlightColor(int color) {
		mTodayHighlightColor = color;
	}

	private int mContentsExistHightlightColor = Color.BLUE;
	public void setContentsExistHighlightColor(int color) {
		mContentsExistHightlightColor = color;
	}
	

	/**
	 * Searches only the pages the pager currently holds, and only the first page whose getMonth()
	 * equals month gets the dates. Months without a live page are left unchanged.
	 */
	public void setContentsExistsDates(int month, int[] dates) {
		for(int i = 0; i < mViewPager.getChildCount(); i++) {
			CalendarDateView calendarDateView = (CalendarDateView) mViewPager.getChildAt(i);
			if(month == calendarDateView.getMonth()) {
				calendarDateView.setContentsExistDates(dates);
				break;
			}
		}
	}
	
	public interface OnMonthChangeListener {
		public void onMonthChanged(Calendar cal);
	}
	
	public interface OnDateClickListener {
		public void onDateClick(Calendar cal);
	}
	
	
}
