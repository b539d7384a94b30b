/*
 * Collects the device accounts whose sync adapters serve the contacts provider and pairs each with
 * its authenticator icon. It then appends one extra item for the device's built-in account. That
 * account is found first by inserting a throwaway raw contact and reading back the account the
 * provider stamped on it, and failing that by scanning contact groups for an account name
 * containing "phone". The result is cached in a static field, so the probing runs only until it
 * succeeds once per process.
 */
package com.telnotec.base.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncAdapterType;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telnotec.base.R;

import java.util.ArrayList;
import java.util.List;

public final class AccountUtils {

    /**
     * Cached built-in account item shared by all callers; it stays null until a lookup succeeds,
     * so failed lookups are retried on every call.
     */
    private static AccountItem sOemAccountItem;

    private AccountUtils() {
    }

    public static List<AccountItem> getWriteableAccountItemList(final Context context) {
        List<AccountItem> accountItemList = new ArrayList<>();

        List<Account> accountList = getWritableAccountList(context);

        // With no synced accounts the list is returned empty, and the built-in account is neither
        // looked up nor added.
        if (!Utils.isEmptyList(accountList)) {
            for (Account account : accountList) {
                Drawable accountIcon = getAccountIcon(context, account.type);
                accountItemList.add(new AccountItem(account, accountIcon));
            }

            if (sOemAccountItem == null) {
                Account oemAccount = getOemAccountByInsertion(context);

                if (oemAccount == null) {
                    oemAccount = getOemAccountByGroupQuery(context);
                }

                if (oemAccount != null) {
                    Drawable accountIcon = context.getResources().getDrawable(R.drawable.ic_oem_account);
                    sOemAccountItem = new AccountItem(oemAccount, accountIcon);
                }
            }

            if (sOemAccountItem != null) {
                accountItemList.add(sOemAccountItem);
            }
        }

        return accountItemList;
    }

    /**
     * Fallback lookup: returns the first group whose account name, lowercased, contains "phone",
     * skipping rows with an empty name or type; null if none matches.
     */
    private static Account getOemAccountByGroupQuery(final Context context) {
        Cursor c = null;

        try {
            c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI
                    , new String[]{ContactsContract.Groups.ACCOUNT_NAME, ContactsContract.Groups.ACCOUNT_TYPE}
                    , null
                    , null
                    , null);

            while (c.moveToNext()) {
                String accountName = c.getString(0);
                String accountType = c.getString(1);

                if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountType)) {
                    continue;
                }

                if (accountName.toLowerCase().contains("phone")) {
                    return new Account(accountName, accountType);
                }
            }
        } finally {
            CursorUtils.close(c);
        }

        return null;
    }

    @Nullable
    private static Account getOemAccountByInsertion(final Context context) {
        Account oemAccount = null;

        ContentResolver contentResolver = context.getContentResolver();

        // Insert a temporary raw contact to see which account the device assigns it to
        ContentValues cv = new ContentValues();
        // Only the starred flag is set and no account columns, so the provider decides which
        // account the new raw contact belongs to.
        cv.put(ContactsContract.RawContacts.STARRED, 1);
        Uri uri = contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, cv);

        if (uri == null) {
            return oemAccount;
        }

        long id = ContentUris.parseId(uri);

        Cursor c = null;

        try {
            c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI
                    , new String[]{ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE}
                    , ContactsContract.RawContacts._ID + "=?"
                    , new String[]{String.valueOf(id)}
                    , null);

            // An empty cursor means the inserted row could not be read back; the finally block
            // still deletes it.
            if (CursorUtils.isEmpty(c)) {
                return oemAccount;
            }

            c.moveToNext();

            String accountName = c.getString(0);
            String accountType = c.getString(1);

            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountType)) {
                oemAccount = new Account(accountName, accountType);
            }
        } finally {
            CursorUtils.close(c);
            // Deleting in finally removes the probe contact on every exit path after a successful
            // insert, including early returns and query exceptions.
            contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI
                    , ContactsContract.RawContacts._ID + "=?"
                    , new String[]{String.valueOf(id)});
        }

        return oemAccount;
    }

    /**
     * Returns the icon of the first authenticator whose type equals accountType, or null when none
     * matches or loading its resources throws. The search stops at that first match either way,
     * and accountType must not be null.
     */
    public static Drawable getAccountIcon(final Context context, final String accountType) {
        Drawable drawable = null;

        AccountManager am = AccountManager.get(context);

        for (AuthenticatorDescription ad : am.getAuthenticatorTypes()) {
            if (accountType.equals(ad.type)) {
                try {
                    drawable = context.getPackageManager().getResourcesForApplication(ad.packageName).getDrawable(ad.iconId);
                } catch (Exception e) { }
                break;
            }
        }

        return drawable;
    }

    /**
     * Gathers every account of each account type that has a sync adapter for the contacts
     * authority, in sync-adapter order.
     */
    public static List<Account> getWritableAccountList(final Context context) {
        List<Account> accountList = new ArrayList<>();

        AccountManager am = AccountManager.get(context);

        for (SyncAdapterType sat : ContentResolver.getSyncAdapterTypes()) {
            if (ContactsContract.AUTHORITY.equals(sat.authority)) {
                for (Account account : am.getAccountsByType(sat.accountType)) {
                    accountList.add(account);
                }
            }
        }

        return accountList;
    }

    /**
     * Immutable pairing of an account with its icon; the icon can be null when no authenticator
     * icon was found.
     */
    public static class AccountItem {
        public final Account account;
        public final Drawable icon;

        public AccountItem(final Account account, final Drawable icon) {
            this.account = account;
            this.icon = icon;
        }
    }
}
