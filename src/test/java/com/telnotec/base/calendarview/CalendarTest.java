package com.telnotec.base.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnotec.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Calendar> mCalendars = new ArrayList<>();

    private static String monthTitle(Calendar cal) {
        return cal.get(Calendar.YEAR) + ". " + (cal.get(Calendar.MONTH) + 1);
    }

    private static Button findButton(View view, String text) {
        return findButton(view, button -> text.equals(button.getText().toString()) && button.hasOnClickListeners());
    }

    private static Button findButton(View view, Predicate<Button> match) {
        if (view instanceof Button && match.test((Button) view)) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int colorFilterOf(Drawable drawable) {
        while (drawable.getColorFilter() == null && drawable instanceof LayerDrawable) {
            drawable = ((LayerDrawable) drawable).getDrawable(0);
            if (drawable instanceof DrawableWrapper) {
                drawable = ((DrawableWrapper) drawable).getDrawable();
            }
        }
        return drawable.getColorFilter() == null ? 0 : ((PorterDuffColorFilter) drawable.getColorFilter()).getColor();
    }

    /** Swipes the pager one page on, as a finger does, and gives the pages it then holds by their getter. */
    private static Set<Integer> swipeNext(ViewPager pager, Function<View, Integer> getter) {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        Set<Integer> pages = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages.add(getter.apply(pager.getChildAt(i)));
        }
        return pages;
    }

    private static View currentPage(ViewPager pager, int month) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((CalendarDateView) pager.getChildAt(i)).getMonth() == month) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page of month " + month);
    }

    @Test
    public void monthCalendarPagesByMonthAndHandsClickedAndMarkedDates() {
        CalendarView calendarView = new CalendarView(mActivity);
        calendarView.setOnMonthChangeListener(cal -> mCalendars.add(cal));
        calendarView.setOnDateClickListener(cal -> mCalendars.add(cal));
        mActivity.setContentView(calendarView);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar month = Calendar.getInstance();
        TextView title = calendarView.findViewById(R.id.calendar_title);
        assertEquals(monthTitle(month), title.getText().toString());

        calendarView.findViewById(R.id.calendar_right_btn).performClick();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        assertEquals(monthTitle(month), title.getText().toString());
        assertEquals(monthTitle(month), monthTitle(mCalendars.get(mCalendars.size() - 1)));
        calendarView.findViewById(R.id.calendar_left_btn).performClick();
        calendarView.findViewById(R.id.calendar_left_btn).performClick();
        month.add(Calendar.MONTH, -2);
        assertEquals(monthTitle(month), title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = calendarView.findViewById(R.id.calendar_pager);
        View page = currentPage(pager, month.get(Calendar.MONTH) + 1);
        findButton(page, "15").performClick();
        Calendar clicked = mCalendars.get(mCalendars.size() - 1);
        assertEquals(monthTitle(month) + " 15", monthTitle(clicked) + " " + clicked.get(Calendar.DAY_OF_MONTH));

        calendarView.setContentsExistsDates(month.get(Calendar.MONTH) + 1, new int[] {3});
        assertEquals(Color.BLUE, colorFilterOf(findButton(page, "3").getBackground()));
        assertNotEquals(Color.BLUE, colorFilterOf(findButton(page, "4").getBackground()));

        // the page two months on is built before the swipe's page is selected
        month.add(Calendar.MONTH, 1);
        assertEquals(3, swipeNext(pager, view -> ((CalendarDateView) view).getMonth()).size());
        assertEquals(monthTitle(month), title.getText().toString());
    }

    @Test
    public void datePageMovedToAnotherMonthLosesTodaysHighlight() {
        CalendarDateView dateView = new CalendarDateView(mActivity);
        Calendar today = Calendar.getInstance();
        dateView.setYearAndMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
        assertNotNull(findButtonWithColor(dateView, Color.YELLOW));
        dateView.setYearAndMonth(today.get(Calendar.YEAR) + 1, today.get(Calendar.MONTH) + 1);
        assertNull(findButtonWithColor(dateView, Color.YELLOW));

        CalendarMonthView monthView = new CalendarMonthView(mActivity);
        monthView.setYear(today.get(Calendar.YEAR));
        assertNotNull(findButtonWithColor(monthView, Color.YELLOW));
        monthView.setYear(today.get(Calendar.YEAR) + 1);
        assertNull(findButtonWithColor(monthView, Color.YELLOW));
    }

    private static Button findButtonWithColor(View view, int color) {
        return findButton(view, button -> button.getBackground() != null && colorFilterOf(button.getBackground()) == color);
    }

    @Test
    public void yearCalendarPagesByYearAndHandsTheClickedMonth() {
        MonthCalendarView calendarView = new MonthCalendarView(mActivity);
        calendarView.setOnMonthClickListener(cal -> mCalendars.add(cal));
        mActivity.setContentView(calendarView);
        shadowOf(Looper.getMainLooper()).idle();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        TextView title = calendarView.findViewById(R.id.calendar_title);
        assertEquals(String.valueOf(year), title.getText().toString());
        calendarView.findViewById(R.id.calendar_left_btn).performClick();
        assertEquals(String.valueOf(year - 1), title.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        // the pages kept are the year shown and its neighbours
        ViewPager pager = calendarView.findViewById(R.id.calendar_pager);
        List<Integer> years = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.mar_btn).performClick();
            Calendar clicked = mCalendars.get(i);
            assertEquals(Calendar.MARCH + "/1", clicked.get(Calendar.MONTH) + "/" + clicked.get(Calendar.DAY_OF_MONTH));
            years.add(clicked.get(Calendar.YEAR));
        }
        Collections.sort(years);
        assertEquals(Arrays.asList(year - 2, year - 1, year), years);

        // the page two years on is built before the swipe's page is selected
        mCalendars.clear();
        Set<Integer> swiped = swipeNext(pager, view -> {
            view.findViewById(R.id.mar_btn).performClick();
            return mCalendars.get(mCalendars.size() - 1).get(Calendar.YEAR);
        });
        assertEquals(new HashSet<>(Arrays.asList(year - 1, year, year + 1)), swiped);
        assertEquals(String.valueOf(year), title.getText().toString());
    }
}
