/*
 * Static Android helpers: null-or-empty checks, string edits and number formatting, URL form
 * encoding, app version and SDK queries, file URIs, random numbers and planar distance. join
 * relies on removeLastSeparator to drop its trailing separator, and getRandomInt shares one
 * Random. Several methods catch failures and return a default or their input instead of throwing.
 */
package com.telnotec.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Utils {
	private static final String TAG = Utils.class.getSimpleName();
	private static final Random RANDOM = new Random();
	
	private Utils() {
	}

	/**
	 * A null dialog is a no-op, and any exception from dismiss is ignored.
	 */
	public static void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) { }
		}
	}

	public static boolean isEmptyArray(long[] longArray) {
		return longArray == null || longArray.length == 0;
	}

	public static boolean isEmptyArray(Object[] objArray) {
		return objArray == null || objArray.length == 0;
	}

	public static boolean isEmptyArray(int[] intArray) {
		return intArray == null || intArray.length == 0;
	}

	public static boolean isEmptyArray(byte[] byteArray) {
		return byteArray == null || byteArray.length == 0;
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Whitespace-only text counts as empty, so "  " returns true.
	 */
	public static boolean isTrimEmpty(CharSequence charSequence) {
		if (charSequence == null) {
			return true;
		} else {
			return TextUtils.isEmpty(charSequence.toString().trim());
		}
	}

	/**
	 * Cuts at the first "(" and keeps any spaces before it: "Latte (hot)" gives "Latte ".
	 */
	public static String getSuffixParenthesisRemovedStr(String originalStr) {
		String removedStr = originalStr;
		int parenthesisStartPos = originalStr.indexOf("(");
		if (parenthesisStartPos != -1) {
			removedStr = originalStr.substring(0, parenthesisStartPos);
		}
		return removedStr;
	}

	/**
	 * True only if each char is in the Hangul Syllables block U+AC00 to U+D7AF or is a listed
	 * exception. An empty string is true.
	 */
	public static boolean isAssembledKorean(String str, char... exception) {
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			if (!isAssembledKorean(ch) && !isInExceptions(ch, exception)) {
				return false;
			}
		}
		return true;
	}

	private static boolean isInExceptions(char ch, char[] exception) {
		for (int i = 0; i < exception.length; i++) {
			if (exception[i] == ch) {
				return true;
			}
		}
		return false;
	}

	private static boolean isAssembledKorean(char ch) {
		return ch >= 0xAC00 && ch <= 0xD7AF;
	}

	/**
	 *<p> get application version code
	 */
	public static int getAppVersion(Context context) {
		int appVersion = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// just stored -1 to app_version, so do nothing here
		} 
		return appVersion;

	}

	public static boolean isEmptyHash(Map<?, ?> map) {
		return map == null || map.size() == 0;
	}
	
	/**
	 * URLEncoder produces form encoding, so "a b" becomes "a+b"; on failure the input is returned
	 * unchanged.
	 */
	public static String getUTF8EncodedStr(String originalString) {
		try {
			return URLEncoder.encode(originalString, "UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "getUTF8EncodedStr", e);
		}
		return originalString;
	}

	/**
	 * Reverses form encoding, so "+" becomes a space; a malformed "%" sequence throws, which is
	 * logged and answered with the input.
	 */
	public static String getUTF8DecodedStr(String originalString) {
		try {
			return URLDecoder.decode(originalString, "UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "getUTF8DecodedStr", e);
		}
		return originalString;
	}

	/**
	 * Returns 0 inclusive to x exclusive; x must be positive or nextInt throws.
	 */
	public static int getRandomInt(int x) {
		return RANDOM.nextInt(x);
	}

	public static int getIntDimension(Context context, int dimenResId) {
		return (int) context.getResources().getDimension(dimenResId);
	}

	public static String getCommaSeparatedStrWithTwoDecimal(double number) {
		// Groups thousands and shows at most two decimals, dropping trailing zeros: 1234567.891
		// gives "1,234,567.89" and 5.0 gives "5".
		DecimalFormat decimalFormat = new DecimalFormat("###,###.##"); 
		return decimalFormat.format(number);
	}

	public static String getCommaSeparatedStrWithTwoDecimal(CharSequence charSequence) {
		// Null or empty gives ""; non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(charSequence) ? "" :
			getCommaSeparatedStrWithTwoDecimal(Double.parseDouble(charSequence.toString()));
	}

	public static String getCommaSeparatedStr(double number) {
		// No fraction digits; DecimalFormat rounds half-even, so 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat decimalFormat = new DecimalFormat("###,###"); 
		return decimalFormat.format(number);
	} 

	public static String getCommaRemovedStr(TextView price) {
		String commaRemoved = price.getText().toString().replace(",", "");
		return commaRemoved;
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * e.g. isVersionUnder(Build.VERSION_CODES.JELLY_BEAN) 
	 * means device OS is below jelly bean.
	 */
	public static boolean isVersionUnder(int versionCode) {
		return getSDKVersion() < versionCode;
	}

	/**
	 * return file://file.absolutePath form
	 */
	public static Uri getUri(File file) {
		return Uri.parse("file://" + file.getAbsolutePath());
	}
	
	private static final String PROTOCOL_DELIMITER = "://";
	public static String getProtocolRemovedUrl(String url) {
		int protocolDelimeterIndex = url.indexOf(PROTOCOL_DELIMITER);
		if (protocolDelimeterIndex != -1) {
			return url.substring(protocolDelimeterIndex + PROTOCOL_DELIMITER.length());
		} else {
			return url;
		}
	}

	public static String removeStr(String orignialStr, String removingStr) {
		// Null or empty input comes back unchanged; otherwise every occurrence is removed.
		if (TextUtils.isEmpty(orignialStr) || TextUtils.isEmpty(removingStr)) {
			return orignialStr;
		} else {
			return orignialStr.replace(removingStr, "");
		}
	}

	public static boolean isDigit(char ch) {
		return ch >= '0' && ch <= '9';
	}

	public static void sleep(long duration) {
		ThreadUtils.sleep(duration);
	}

	public static void removeLastSeparator(StringBuilder builder, String separator) {
		// Deletes from the last occurrence to the end, so any text after it goes too; if it is
		// absent, nothing changes.
		int lastIndexOfSeparator = builder.lastIndexOf(separator);
		if (lastIndexOfSeparator != -1) {
			builder.delete(lastIndexOfSeparator, builder.length());
		}
		
	}

	public static String join(String[] itemList, String separator) {
		if (isEmptyArray(itemList)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String item : itemList) {
			builder.append(item).append(separator);
		}
		// Every item was followed by the separator, so this strips the trailing one: ["a","b"]
		// with "," goes from "a,b," to "a,b".
		removeLastSeparator(builder, separator);
		return builder.toString();		
	}
	
	/**
	 * Euclidean distance, x pair first, then y pair: (0, 3, 0, 4) gives 5.
	 */
	public static double getDistance(double x1, double x2, double y1, double y2) {
		double square1 = Math.pow(x1 - x2, 2);
		double square2 = Math.pow(y1 - y2, 2);

		return Math.sqrt(square1 + square2);
	}
}
