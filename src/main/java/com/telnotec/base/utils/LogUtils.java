/*
 * Writes debug dumps to the error log under one tag: a cursor's count and sample row, intent data
 * and extras, color channels and the current stack.
 */
package com.telnotec.base.utils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public final class LogUtils {

    private static final String TAG = LogUtils.class.getSimpleName();

    private LogUtils() {
    }

    public static void printCursorInfoWithSample(Cursor cursor) {
        Log.e(TAG, "MM count = " + cursor.getCount());

        // Logs the row after the current position, then steps back so the cursor ends where it
        // started. With no next row, it moves to the first row instead.
        if (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Log.e(TAG, "MM " + cursor.getColumnName(i) + " = " + cursor.getString(i));
            }
            cursor.moveToPrevious();
        } else {
            cursor.moveToFirst();
        }
    }

    public static void printIntent(Intent intent) {
        Log.e(TAG, "MM data = " + intent.getData());

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e(TAG, "MM No Bundle");
        } else {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Bundle.getString yields null for values that are not strings, so those keys
                // print as null.
                Log.e(TAG, "MM " + key + " = " + bundle.getString(key));
            }
        }
    }

    public static void printColor(String title, int color) {
        Log.e(TAG, title);
        // The unsigned shift keeps alpha in 0..255 even when the sign bit is set; for example,
        // 0x80FF4020 logs A=128, R=255, G=64, B=32.
        Log.e(TAG, "A = " + ((color & 0XFF000000) >>> 24));
        Log.e(TAG, "R = " + ((color & 0XFF0000) >> 16));
        Log.e(TAG, "G = " + ((color & 0XFF00) >> 8));
        Log.e(TAG, "B = " + ((color & 0XFF) >> 0));
    }


    public static void printStackTrace() {
        Thread t = Thread.currentThread();
        StackTraceElement[] stackTraceElements = t.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            Log.e(TAG, stackTraceElement.toString());
        }
    }
}
