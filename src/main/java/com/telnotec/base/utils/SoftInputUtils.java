/*
 * Hides or shows the on-screen keyboard after giving the target view focus; failures inside the
 * input method calls are logged as warnings, not thrown.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputUtils {
	
	private static final String TAG = SoftInputUtils.class.getSimpleName();
	
	private SoftInputUtils() {
	}
	
	public static void hideSoftInput(Context context, View tagetView) {
		// Focus is requested outside the try, so a null view throws instead of being logged.
		tagetView.requestFocus();
		try {
			InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding uses the view's window token, so the view needs to be attached to a window.
			inputMethodManager.hideSoftInputFromWindow(tagetView.getWindowToken(), 0);
		} catch (Exception e) {
			Log.w(TAG, "=== hideSoftInput", e);
		}
	}

	public static void showSoftInput(Context context, View tagetView) {
		tagetView.requestFocus();
		try {
			InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Showing does not use the view's token; SHOW_FORCED asks for the keyboard to stay up
			// until it is explicitly hidden.
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			Log.w(TAG, "=== showSoftInput", e);
		}
	}

}
