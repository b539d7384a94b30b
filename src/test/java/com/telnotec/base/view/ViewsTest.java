/*
 * Drives custom views through real touch events and clicks inside a Robolectric activity. Views
 * are attached to a fixed-size layout so that touch coordinates land where the test expects.
 * Touches go through tap, which also moves the shadow clock forward so that timed gestures such as
 * double taps can be detected. Dialogs, animations and listener calls are then read back through
 * shadows, or through the shared mCalls list.
 */
package com.telnotec.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.telnotec.base.animation.BlinkingAnimationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> mCalls = new ArrayList<>();

    /**
     * Sends a down event and an up event 10 ms apart, then moves the clock forward 100 ms; two
     * taps in a row therefore fall close enough together to count as a double tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
    }

    /**
     * Puts the view in a 200x100 frame and idles the looper so that it is measured and laid out
     * before it receives any touches.
     */
    private void show(View view) {
        FrameLayout root = new FrameLayout(mActivity);
        root.addView(view, new FrameLayout.LayoutParams(200, 100));
        mActivity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zoomImageViewZoomsOnDoubleTapAndBackUnlessZoomIsOff() {
        ZoomImageView view = new ZoomImageView(mActivity);
        view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        show(view);
        assertTrue(view.isMatrixInitialState());
        // A double tap at (50,50) zooms in, so the matrix leaves its initial state; a second
        // double tap restores it.
        tap(view, 50, 50);
        tap(view, 50, 50);
        assertFalse(view.isMatrixInitialState());
        tap(view, 50, 50);
        tap(view, 50, 50);
        assertTrue(view.isMatrixInitialState());

        // With zoom turned off, a double tap leaves the matrix unchanged.
        view.setZoomEnabled(false);
        tap(view, 50, 50);
        tap(view, 50, 50);
        assertTrue(view.isMatrixInitialState());

        // a layout's android:src reaches setImageDrawable from the parent's constructor
        ZoomImageView inflated = new ZoomImageView(mActivity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/no_pg").build());
        assertNotNull(inflated.getDrawable());
    }

    @Test
    public void timeSetButtonOpensAPickerAtItsTimeAndShowsTheChosenOne() {
        TimeSetButton button = new TimeSetButton(mActivity);
        button.setText("07:30");
        // The listener records hour*60+minute, so choosing 9:05 gives 9*60+5 = 545.
        button.setTimeSetListener((hour, minute) -> mCalls.add(hour * 60 + minute));
        // Clicking parses the text "07:30" into hour 7 and minute 30 and opens the picker at that
        // time.
        button.performClick();
        assertEquals(7, button.getHour());
        assertEquals(30, button.getMinute());
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) findTimePicker(dialog.getWindow().getDecorView());
        picker.setHour(9);
        picker.setMinute(5);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09:05", button.getText().toString());
        assertEquals(List.of((Object) 545), mCalls);
    }

    /**
     * Searches the view tree depth-first and returns the first TimePicker found, or null if there
     * is none.
     */
    private static View findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTimePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void clearableEditTextClearsOnlyWhenItsIconIsTapped() throws ClassNotFoundException {
        // inflated from a layout, as its users declare it
        ClearableEditText text = (ClearableEditText) mActivity.getLayoutInflater().createView(
                ClearableEditText.class.getName(), null, Robolectric.buildAttributeSet().build());
        text.setText("hello");
        show(text);
        // A tap at x=10, on the left side of the 200-wide field, keeps the text; a tap at x=195,
        // near the right edge, clears it.
        tap(text, 10, 50);
        assertEquals("hello", text.getText().toString());
        tap(text, 195, 50);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void singleClickListenerIgnoresClicksWithinHalfASecond() throws InterruptedException {
        View view = new View(mActivity);
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mCalls.add(v);
            }
        });
        view.performClick();
        // The second click comes immediately after the first and is dropped.
        view.performClick();
        assertEquals(1, mCalls.size());
        // Waits with a real sleep, not with the shadow clock, before expecting the next click to
        // go through.
        Thread.sleep(500);
        view.performClick();
        assertEquals(2, mCalls.size());
    }

    @Test
    public void blinkingAnimationBlinksTheViewAndRefusesNone() {
        View view = new View(mActivity);
        show(view);
        new BlinkingAnimationManager().startAnimation(view);
        // The blink repeats twice.
        assertEquals(2, view.getAnimation().getRepeatCount());
        try {
            // If no exception is thrown, mCalls stays empty and the final assertion fails.
            new BlinkingAnimationManager().startAnimation(null);
        } catch (IllegalStateException expected) {
            mCalls.add(expected.getMessage());
        }
        assertEquals(List.of((Object) "target view is null"), mCalls);
    }
}
