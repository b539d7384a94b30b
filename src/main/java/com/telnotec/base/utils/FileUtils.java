/*
 * Works with files on external storage and in the app's private data directory: it checks the
 * mount state, creates or empties folders, copies files, strips characters from names and splits a
 * path into name and extension. The copy methods chain from folder copy to file copy to a stream
 * loop, and each reports failure as false rather than throwing. getExtension underlies the other
 * path helpers, and getDatabaseDir builds on getAppDir.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * getSpecialCharRemovedFileName removes each entry in turn, in array order.
     */
    private static String[] SPECIAL_CHARS_NOT_AVAILABLE_ON_FILE_NAME = {
        "?", "\\", "/", ":", "*", "\"", "<", ">", "|"
    };

    private FileUtils() {
    }

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static File getExternalDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            // mkdir creates only the last path segment, and its result is ignored, so the returned
            // File may not exist if creation failed.
            dir.mkdir();
        }
        return dir;
    }

    public static String getSpecialCharRemovedFileName(String urlStr) {
        String specialCharRemovedFileName = urlStr;
        for (String specialChar : SPECIAL_CHARS_NOT_AVAILABLE_ON_FILE_NAME) {
            // Each pass feeds the previous result into Utils.removeStr, so all nine entries apply
            // one after another.
            specialCharRemovedFileName = Utils.removeStr(specialCharRemovedFileName, specialChar);
        }
        return specialCharRemovedFileName;
    }

    public static void deleteAllFilesInExternalDir(String directoryName) {
        if (!isSDCardMounted()) {
            return;
        }

        // getExternalDir creates the folder when it is missing, so a new empty folder lists as
        // zero files rather than null.
        File dir = getExternalDir(directoryName);
        // The listing is taken on the calling thread and only the deletion runs in the background,
        // so the method returns before the files are gone.
        final File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only direct entries are deleted; File.delete fails on a non-empty subdirectory,
                // and that result is ignored.
                for (File file : files) {
                    file.delete();
                }
            }
        }).start();
    }

    /**
     * @return <code>true</code> if the whole file was copied
     */
    public static boolean copyFileToExternalFolder(File srcFile, String folderName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folderName);
        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        // The copy keeps the source file's name and overwrites any file of that name already in
        // the folder.
        File file = new File(dir, srcFile.getName());
        return copyFile(srcFile, file);
    }

    public static boolean copyFile(File srcFile, File dstFile) {
        // try-with-resources closes both streams after the stream copy, even on failure; an open
        // failure, such as a missing source, is logged and returns false.
        try (FileInputStream fis = new FileInputStream(srcFile);
             FileOutputStream fos = new FileOutputStream(dstFile)) {
            return copyFile(fis, fos);
        } catch (Exception e) {
            Log.e(TAG, "copyFile", e);
            return false;
        }
    }

    /**
     * Leaves both streams open, so the caller owns them. It reads in 5096-byte chunks until read
     * returns -1 and writes only the bytes actually read.
     */
    public static boolean copyFile(InputStream is, OutputStream os) {
        byte[] buffer = new byte[5096];
        try {
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copyFile", e);
            return false;
        }
    }

    public static void closeFile(RandomAccessFile file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static String getExtensionRemovedFilePath(String filePath) {
        String extensionInclDot = getExtensionInclDot(filePath);
        // The guard tests getExtension, not the dotted form. Example: "/sdcard/a.b/pic.jpg" has
        // extension "jpg", lastIndexOf(".jpg") finds the final dot, and the result is
        // "/sdcard/a.b/pic".
        if (!TextUtils.isEmpty(getExtension(filePath))) {
            int extensionIndex = filePath.lastIndexOf(extensionInclDot);
            filePath = filePath.substring(0, extensionIndex);
        }

        return filePath;
    }

    public static String getExtensionInclDot(String filePath) {
        return "." + getExtension(filePath);
    }

    public static String getExtension(String filePath) {
        String extension = null;
        // A dot counts only if it comes after the last slash, so "a/b.c/d" yields null,
        // "photo.jpg" yields "jpg" and "dir/file." yields an empty string.
        int lastDotIndex = filePath.lastIndexOf(".");
        if (lastDotIndex != -1) {
            int lastSlashIndex = filePath.lastIndexOf("/");
            if (lastDotIndex > lastSlashIndex) {
                extension = filePath.substring(lastDotIndex + 1, filePath.length());
            }
        }
        return extension;
    }
    public static String getFileName(String filePath) {
        String extension = getExtension(filePath);

        /*
            확장자가 없으면 null
         */
        if (TextUtils.isEmpty(extension)) {
            filePath = null;
        } else {
            // Example: "/x/y/pic.png" becomes "pic.png"; a name with an extension but no slash is
            // returned unchanged.
            int lastSlashIndex = filePath.lastIndexOf("/");
            if (lastSlashIndex != -1) {
                filePath = filePath.substring(lastSlashIndex + 1, filePath.length());
            }
        }

        return filePath;
    }

    public static File getAppDir(Context context) {
        PackageManager packageManager = context.getPackageManager();
        File file = null;
        try {
            // Any failure, such as the package lookup throwing, is swallowed and leaves the result
            // null.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            file = new File(packageInfo.applicationInfo.dataDir);
        } catch (Exception e) {
        }

        return file;
    }

    public static File getDatabaseDir(Context context) {
        File appDir = getAppDir(context);
        File databaseDir = null;
        // A null app directory comes back as null. Otherwise the "databases" subfolder is created
        // when absent, and whether mkdir succeeds is not checked.
        if (appDir == null) {
            databaseDir = null;
        } else {
            String folderName = "databases";
            databaseDir = new File(appDir.getAbsolutePath(), folderName);
            if (!databaseDir.exists()) {
                databaseDir.mkdir();
            }
        }

        return databaseDir;
    }
}
