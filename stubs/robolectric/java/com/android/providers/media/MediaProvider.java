/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: it keeps
 * MediaStore.Images.Media rows in SQLite, answers queries with the caller's projection, selection,
 * arguments and order, and notifies observers of inserts, updates and deletes. scan(File) plays the
 * media scanner: it reads one picture file into a row, and fill(File) scans a folder of folders.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "images";
    private SQLiteDatabase mDatabase;

    /** Registers the provider under the authority "media" and fills it from a folder of picture folders. */
    public static MediaProvider setup(File picturesDir) throws IOException {
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        File[] buckets = picturesDir.listFiles();
        if (buckets != null) {
            for (File bucket : buckets) {
                File[] pictures = bucket.listFiles();
                for (int i = 0; pictures != null && i < pictures.length; i++) {
                    provider.scan(pictures[i]);
                }
            }
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE " + TABLE + " (" + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Media.DATA + " TEXT UNIQUE, " + Media.BUCKET_ID + " INTEGER, " + Media.BUCKET_DISPLAY_NAME + " TEXT, "
                + Media.ORIENTATION + " INTEGER, " + Media.DATE_MODIFIED + " INTEGER, " + Media.SIZE + " INTEGER)");
        return true;
    }

    /** Reads the picture file into its row, as the media scanner does: inserted, or updated if known. */
    public void scan(File file) throws IOException {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        values.put(Media.BUCKET_ID, file.getParentFile().getAbsolutePath().toLowerCase().hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(Media.ORIENTATION, getRotationDegrees(new ExifInterface(file.getAbsolutePath())));
        values.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
        values.put(Media.SIZE, file.length());
        String[] path = {file.getAbsolutePath()};
        if (update(Media.EXTERNAL_CONTENT_URI, values, Media.DATA + "=?", path) == 0) {
            insert(Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static int getRotationDegrees(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mDatabase.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDatabase.insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mDatabase.delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mDatabase.update(TABLE, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
