/*
 * Builds Android Intents for common actions and starts them from the given Activity or Context:
 * launching apps, activities and services, sharing, browsing, picking contacts or images, opening
 * settings or market pages, email, calls and maps. Methods that return boolean catch failures and
 * report them as false. The void methods let exceptions from startActivity, such as
 * ActivityNotFoundException when nothing handles the intent, reach the caller.
 */
package com.telnotec.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static boolean startMain(Activity activity, String packageName) {
        boolean result;
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity, which becomes false.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    public static boolean startActivity(Activity activity, Class<?> clz) {
        boolean result;
        try {
            Intent intent = new Intent(activity, clz);
            // Any exception, including ActivityNotFoundException for an activity not declared in
            // the manifest, becomes false.
            activity.startActivity(intent);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    public static void startGallery(Activity activity, Uri imageUri, int flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags with the given value rather than adding to them.
        intent.setFlags(flag);
        intent.setData(imageUri);
        activity.startActivity(intent);
    }

    public static void startShareImage(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Utils.getUri(file));
        activity.startActivity(intent);
    }

    public static void startShare(Activity activity, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        activity.startActivity(intent);
    }

    public static void startShare(Activity activity, int msgResId) {
        // Resolves the string resource, then delegates to the text share.
        String msg = activity.getString(msgResId);
        IntentUtils.startShare(activity, msg);
    }

    public static void startBrowser(Activity activity, String webURL) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(webURL);
        browserIntent.setData(uri);
        activity.startActivity(browserIntent);
    }

    public static void startContancts(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from phone entries; the result arrives in onActivityResult under requestCode.
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startService(Context context, Class<?> clz) {
        Intent intent = new Intent(context, clz);
        context.startService(intent);
    }

    public static void startLocationSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    private static final String MARKET_PREFIX = "market://details?id=";
    /**
     * 해당 아이디의 마켓으로 가는 method
     */
    public static boolean startMarket(Activity activity, String packageName) {
        // Starts as true, so only ActivityNotFoundException turns it false; other exceptions
        // propagate.
        boolean result = true;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(MARKET_PREFIX + packageName));
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anf) {
            result = false;
        }
        return result;
    }
    public static void startWifiSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }


    public static void startPickImageForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void sendEmail(Activity activity, String mail, int emailSubjectResId) {
        String emailSubject = activity.getString(emailSubjectResId);
        // Passes a null body, which is stored as a null EXTRA_TEXT.
        sendEmail(activity, mail, emailSubject, null);
    }
    public static void sendEmail(Activity activity, String mail, int emailSubjectResId, int msgResId) {
        String emailSubject = activity.getString(emailSubjectResId);
        String msg = activity.getString(msgResId);
        sendEmail(activity, mail, emailSubject, msg);
    }

    public static void sendEmail(Activity activity, String mail, String title, String msg) {
        // Uri.fromParts puts the address into a mailto URI, and ACTION_SENDTO limits handlers to
        // those that accept that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        activity.startActivity(emailIntent);
    }

    public static void startCall(Activity activity, String num) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it startActivity
        // throws SecurityException.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(callIntent);
    }


    public static boolean startMap(Activity activity, @Nullable String title, double latSource,  double lngSource) {
        Intent googleMap = new Intent(Intent.ACTION_VIEW);
        // Example: title "Office" at 37.5, 127.0 gives "geo:0,0?q=37.5,127.0(Office)". The title
        // is encoded with Uri.encode and left out when null.
        Uri data = Uri.parse("geo:0,0?q=" + latSource + "," + lngSource + (title == null ? "" : "(" + Uri.encode(title) + ")"));
        googleMap.setData(data);
        boolean result = true;
        try {
            activity.startActivity(googleMap);
        } catch (ActivityNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * 주소 문자열을 URL 인코딩해서 geo:0,0?q= 로 지도를 연다.
     */
    public static boolean startMap(Activity activity, String locationStr) {

        boolean result = false;
        Intent googleMap = new Intent(Intent.ACTION_VIEW);
        String encodedLocationStr;
        try {
            // URLEncoder turns spaces into '+', so "Main Street" becomes "Main+Street". An
            // encoding failure returns false before any intent starts.
            encodedLocationStr = URLEncoder.encode(locationStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("telnotec", "utf-8 is not supported ", e);
            return result;
        }

        Uri data = Uri.parse("geo:0,0?q=" + encodedLocationStr);
        googleMap.setData(data);

        try {
            activity.startActivity(googleMap);
            // Set to true only after startActivity returns normally.
            result = true;
        } catch (ActivityNotFoundException e) {
            result = false;
        }

        return result;
    }

}
