/*
 * Looks up the contact display name for a phone number by querying the contacts phone table,
 * returning the first match or null when no row matches.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public final class ContactsUtils {

    private ContactsUtils() {
    }

    public static String getDisplayName(final Context context, final String phoneNumber) {
        Cursor cursor = null;

        try {
            String displayNameColumn = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
            // REPLACE strips hyphens from stored numbers only, so a stored "12-34" matches the
            // argument "1234", but the argument itself is compared as given.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{displayNameColumn},
                    "REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", '-', '')" + "=?",
                    new String[]{phoneNumber},
                    null);
            if (!cursor.moveToNext()) {
                return null;
            }

            int displayNameColumnIndex = cursor.getColumnIndex(displayNameColumn);

            return cursor.getString(displayNameColumnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
