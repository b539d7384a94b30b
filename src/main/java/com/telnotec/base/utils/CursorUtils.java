/*
 * Null-tolerant close helpers and name-based column reads for Android Cursor and SQLiteDatabase,
 * plus a row copier into ContentValues and a mapper from type codes to names. The getters look up
 * the column index by name on each call and read from the cursor's current row, so the caller must
 * first move the cursor to a valid row.
 */
package com.telnotec.base.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class CursorUtils {

    private CursorUtils() {
    }

    public static void close(final Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    public static void close(final SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    /**
     * The cursor is closed before the database it came from.
     */
    public static void close(final Cursor c, final SQLiteDatabase db) {
        close(c);
        close(db);
    }

    public static boolean isEmpty(final Cursor c) {
        // A null cursor counts as empty, so callers can check it before dereferencing.
        return c == null || c.getCount() == 0;
    }

    public static String getString(final Cursor c, final String colName) {
        return c.getString(getColumnIndex(c, colName));
    }

    public static double getDouble(final Cursor c, final String colName) {
        return c.getDouble(getColumnIndex(c, colName));
    }

    public static int getInt(final Cursor c, final String colName) {
        return c.getInt(getColumnIndex(c, colName));
    }

    public static float getFloat(final Cursor c, final String colName) {
        return c.getFloat(getColumnIndex(c, colName));
    }

    public static long getLong(final Cursor c, final String colName) {
        return c.getLong(getColumnIndex(c, colName));
    }

    public static short getShort(final Cursor c, final String colName) {
        return c.getShort(getColumnIndex(c, colName));
    }

    public static byte[] getBlob(final Cursor c, final String colName) {
        return c.getBlob(getColumnIndex(c, colName));
    }

    private static int getColumnIndex(final Cursor c, final String colName) {
        // Returns -1 for an unknown column name, which the getters pass on to the cursor
        // unchecked.
        return c.getColumnIndex(colName);
    }

    public static void fillContentValues(final ContentValues cv, final Cursor c) {
        // Copies the current row by storage type, INTEGER as long and FLOAT as double; NULL
        // columns are skipped, so cv keeps any value it already had under that name instead of
        // getting a null.
        for (int i = 0; i < c.getColumnCount(); ++i) {
            String columnName = c.getColumnName(i);
            switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                cv.put(columnName, c.getLong(i));
                break;

            case Cursor.FIELD_TYPE_FLOAT:
                cv.put(columnName, c.getDouble(i));
                break;

            case Cursor.FIELD_TYPE_STRING:
                cv.put(columnName, c.getString(i));
                break;

            case Cursor.FIELD_TYPE_BLOB:
                cv.put(columnName, c.getBlob(i));
                break;

            case Cursor.FIELD_TYPE_NULL:
            default:
                // No action
                break;
            }
        }
    }

    public static String getTypeStr(final int type) {
        // NULL and any unrecognized type code both map to "NULL"; the other codes map to SQLite
        // type names, so FIELD_TYPE_FLOAT gives "REAL".
        String typeStr = "NULL";

        switch (type) {
        case Cursor.FIELD_TYPE_FLOAT:
            typeStr = "REAL";
            break;

        case Cursor.FIELD_TYPE_INTEGER:
            typeStr = "INTEGER";
            break;

        case Cursor.FIELD_TYPE_STRING:
            typeStr = "TEXT";
            break;

        case Cursor.FIELD_TYPE_BLOB:
            typeStr = "BLOB";
            break;
        }

        return typeStr;
    }
}
