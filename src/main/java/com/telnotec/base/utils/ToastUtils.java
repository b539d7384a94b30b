/*
 * Shows short or long toasts, optionally placed by a gravity, from a string or a string resource.
 * Every public overload resolves resource ids to text and funnels into one of two private helpers
 * that share the single sToast field, so each new message cancels the previous toast instead of
 * queueing behind it.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

	/**
	 * Last toast shown, kept only so the next call can cancel it; null before the first call.
	 */
	private static Toast sToast;

	private ToastUtils() {
	}

	public static void showShortToastMsgWithGravity(Context context, int resid, int gravity) {
		showShortToastMsgWithGravity(context, context.getString(resid), gravity);
	}

	public static void showShortToastMsgWithGravity(Context context, String msg, int gravity) {
		showToastMsgWithGravity(context, msg, Toast.LENGTH_SHORT, gravity);
	}

	public static void showLongToastMsgWithGravity(Context context, int resid, int gravity) {
		showLongToastMsgWithGravity(context, context.getString(resid), gravity);
	}

	public static void showLongToastMsgWithGravity(Context context, String msg, int gravity) {
		showToastMsgWithGravity(context, msg, Toast.LENGTH_LONG, gravity);
	}

	public static void showShortToastMsg(Context context, int resid) {
		showShortToastMsg(context, context.getString(resid));
	}

	public static void showShortToastMsg(Context context, String msg) {
		showToastMsg(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToastMsg(Context context, int resid) {
		showLongToastMsg(context, context.getString(resid));
	}

	public static void showLongToastMsg(Context context, String msg) {
		showToastMsg(context, msg, Toast.LENGTH_LONG);
	}

	private static void showToastMsgWithGravity(Context context, String msg, int duration, int gravity) {
		if (sToast != null) {
			sToast.cancel();
		}
		// The application context keeps the toast from holding a reference to an Activity.
		sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		// Zero x and y offsets place the toast exactly at the given gravity.
		sToast.setGravity(gravity, 0, 0);
		sToast.show();
	}

	private static void showToastMsg(Context context, String msg, int duration) {
		if (sToast != null) {
			sToast.cancel();
		}
		sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
		sToast.show();
	}

}
