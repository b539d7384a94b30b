/*
 * Returns true or false for three input checks: phone number length, name length plus a script
 * check, and strict date parsing against a pattern.
 */
package com.telnotec.base.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public final class ValidateUtils {
	
	private final static int MIN_MOBILE_PHONE_NUMBER_LENGTH = 10;
	private final static int MAX_MOBILE_PHONE_NUMBER_LENGTH = 11;
	private final static int MIN_NAME_LENGTH = 2;
	private final static int MAX_NAME_LENGTH = 5;
	
	public static boolean isValidMobilePhoneNumber(String mobilePhoneNumber) {
		if (TextUtils.isEmpty(mobilePhoneNumber)) {
			return false;
		}
		
		int length = mobilePhoneNumber.length();
		// Length only, inclusive at both ends: 01012345678 (11 characters) passes, 0101234567890
		// (13) fails.
		return length >= MIN_MOBILE_PHONE_NUMBER_LENGTH
				&& length <= MAX_MOBILE_PHONE_NUMBER_LENGTH;
	}
	
	public static boolean isValidName(String name) {				
		int length = name.length();
		// Names of 2 to 5 characters pass only when Utils.isAssembledKorean also accepts them.
		return length >= MIN_NAME_LENGTH
				&& length <= MAX_NAME_LENGTH
				&& Utils.isAssembledKorean(name);
	}
	
	public static boolean isValidDate(String date, String pattern) {
		// An invalid pattern throws here, outside the try, so it reaches the caller instead of
		// returning false.
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
	    // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
	    // rolling them over.
	    formatter.setLenient(false);
	    try {
	      formatter.parse(date);
	    }
	    catch (Exception e) {
	      return false;
	    }
	    return true;
	}

}
