package com.telnotec.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.telnotec.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    @Test
    public void progressActivityShowsAndHidesItsDialogs() {
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        activity.showProgress(R.string.yes);
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertTrue(spinner.isIndeterminate());
        assertEquals("Yes", shadowOf(spinner).getMessage().toString());
        activity.showHorizontalProgress(R.string.no, 10);
        ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(spinner.isShowing());
        activity.increaseProgress(3);
        activity.increaseProgress(4);
        activity.setProgressMax(20);
        assertEquals(7, bar.getProgress());
        assertEquals(20, bar.getMax());
        activity.hideProgress();
        assertFalse(bar.isShowing());
    }

    @Test
    public void progressFragmentShowsItsDialogOverItsActivity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressFragment fragment = new ProgressFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "progress").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.showProgress(R.string.yes);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.hideProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
