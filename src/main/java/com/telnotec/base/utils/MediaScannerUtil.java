/*
 * Asks the system media scanner to index single files, and checks whether an image id has a row in
 * the shared external image store.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

public class MediaScannerUtil {
	
	private MediaScannerUtil() {
		
	}
	
	/**
	 * Passes no MIME type and no listener, so the scanner infers the type from the file extension
	 * and the caller gets no completion callback.
	 */
	public static void scan(Context context, String path) {
		MediaScannerConnection.scanFile(context,	new String[] { path }, null, null);
	}
	
	/**
	 * @param context
	 * @param path
	 * @param mimeType e.g., image/jpeg, video/*
	 * @param scanCompletedListener
	 */
	public static void scan(Context context, String path, String mimeType, MediaScannerConnection.OnScanCompletedListener scanCompletedListener) {
		MediaScannerConnection.scanFile(context,	new String[] { path }, new String[] { mimeType }, scanCompletedListener);
	}
	
	public static boolean isImageExist(Context context, long id) {
		Cursor cursor = null;
		try {
			// Matches the row whose _id equals id, with the id bound as a selection argument.
			cursor = context.getContentResolver().
					query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id=?", new String[]{ id + "" }, null);
			// A null cursor counts as absent; the finally block runs on both return paths.
			if (cursor == null) {
				return false;
			} else {
				return cursor.getCount() != 0; 
			}
		} finally {
			CursorUtils.close(cursor);
		}
	}
}
