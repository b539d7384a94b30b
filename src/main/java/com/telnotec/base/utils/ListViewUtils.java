/*
 * Static helper that maps a chosen context-menu item to the adapter position of the list row it
 * was opened for.
 */
package com.telnotec.base.utils;

import android.view.MenuItem;
import android.widget.AdapterView;

public final class ListViewUtils {
    private ListViewUtils() {
    }

    @SuppressWarnings("UnusedDeclaration")
    public static int getContextMenuListItemIndex(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        return menuInfo.position;
    }
}
