/*
 * Shows a year picker with a year title, previous and next buttons, and a ViewPager of
 * CalendarMonthView pages, one year per page. The pager has an effectively endless page count and
 * starts in the middle. mCurrentPage is the index of the year held in mCurrentCalendar, and every
 * other index shows that year plus or minus its distance. Swipes and buttons step both by one year
 * through refreshCurrentCalendar, and month clicks on a page are forwarded to the outer
 * OnMonthClickListener.
 */
package com.telnotec.base.calendarview;

import android.content.Context;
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

public class MonthCalendarView extends LinearLayout {

	/**
	 * About 1.07 billion pages lie on either side of this start index, so swiping is practically
	 * unbounded in both directions.
	 */
	private static final int INDEX_CENTER = Integer.MAX_VALUE/2;
	
	private TextView mTitleView;
	private ViewPager mViewPager;

	private int mCurrentPage = INDEX_CENTER;
	private Calendar mCurrentCalendar;
	
	public MonthCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
		initView();
	}

	public MonthCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		initView();
	}

	public MonthCalendarView(Context context) {
		super(context);
		init();
		initView();
	}
	
	private OnMonthClickListener mOnMonthClickListener;

	public void setOnMonthClickListener(OnMonthClickListener l) {
		mOnMonthClickListener = l;
	}
	
	private void init() {
		mCurrentCalendar = Calendar.getInstance();
		mCurrentCalendar.set(Calendar.DAY_OF_MONTH, 1);
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_month_calendar, this);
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
		mTitleView.setText(mCurrentCalendar.get(Calendar.YEAR) + "");
	}

	private void initBtns() {
		findViewById(R.id.calendar_left_btn).setOnClickListener(mOnClickListener);
		findViewById(R.id.calendar_right_btn).setOnClickListener(mOnClickListener);
	}
	
	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.calendar_pager);
		mViewPager.setAdapter(new MonthCalendarPagerAdapter());
		mViewPager.setCurrentItem(INDEX_CENTER);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	/**
	 * Steps one year toward newPosition, whatever the distance. An equal position only refreshes
	 * the title, and no listener is told about the year change.
	 */
	private void refreshCurrentCalendar(int newPosition) {
		if(newPosition > mCurrentPage) {
			increaseYear(mCurrentCalendar);
			mCurrentPage++;
		} 
		else if(newPosition < mCurrentPage){
			decreaseYear(mCurrentCalendar);
			mCurrentPage--;
		}
		
		refreshTitle();
	}

	/**
	 * The page listener is off while setCurrentItem runs, so onPageSelected does not apply the
	 * same one-year step again. The index is updated before the pager moves.
	 */
	private void rollToNextYear() {
		mViewPager.setOnPageChangeListener(null);
		refreshCurrentCalendar(mCurrentPage + 1);
		mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	private void rollToPrevYear() {
		mViewPager.setOnPageChangeListener(null);
		refreshCurrentCalendar(mCurrentPage - 1);
		mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
	}

	/**
	 * Setting YEAR directly keeps month and day, so 1 March 2024 becomes 1 March 2025.
	 */
	private void increaseYear(Calendar cal) {
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
	}

	private void decreaseYear(Calendar cal) {
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
	}
	
	/**
	 * Counts one year per page of distance from mCurrentPage without changing mCurrentCalendar.
	 * With 2024 at index C, position C-2 yields 2022 and C+1 yields 2025.
	 */
	private Calendar getTargetCalendar(int position) {
		Calendar cal = TimeUtils.getCalendar(mCurrentCalendar.getTimeInMillis());
		
		for(int i = position; i < mCurrentPage; i++) {
			decreaseYear(cal);
		}
		for(int i = mCurrentPage; i < position; i++) {
			increaseYear(cal);
		}
		
		return cal;
		
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.calendar_left_btn) {
				rollToPrevYear();
			}
			else if(id == R.id.calendar_right_btn) {
				rollToNextYear();
			}
		}
	};
	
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
	
	private class MonthCalendarPagerAdapter extends PagerAdapter {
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
			// Each page's year is recomputed from its index when the pager creates it, so pages
			// keep no position state of their own.
			Calendar cal = getTargetCalendar(position);
			
			CalendarMonthView calendarMonthView = new CalendarMonthView(container.getContext());
			calendarMonthView.setYear(cal.get(Calendar.YEAR));
			calendarMonthView.setOnMonthClickListener(mCalendarMonthViewOnMonthClickListener);
			container.addView(calendarMonthView);
			
			return calendarMonthView;
		}
	}
	
	/**
	 * Forwards the clicked month's calendar only when an outer listener has been set; otherwise
	 * the click is dropped.
	 */
	private CalendarMonthView.OnMonthClickListener mCalendarMonthViewOnMonthClickListener = new CalendarMonthView.OnMonthClickListener() {
		@Override
		public void onMonthClick(Calendar firstDayOfMonth) {
			if(mOnMonthClickListener != null) {
				mOnMonthClickListener.onMonthClick(firstDayOfMonth);
			}
		}
	};
	
	public interface OnMonthClickListener {
		public void onMonthClick(Calendar firstDayOfMonth);
	}
}
