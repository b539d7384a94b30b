/*
 * Wraps an org.json JSONObject so that reads return a fallback value instead of throwing: null for
 * strings and nested values, an empty string from getStringNotNull, and 0 for numbers, with a
 * warning logged on failure. Key names are checked before most lookups, and while DEBUG is true an
 * empty name fails an assertion. The wrapped object can be built empty, from a parsed string, or
 * from an existing JSONObject.
 */
package com.telnotec.base.rest;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;

import junit.framework.Assert;

import org.json.JSONObject;

public class JSONObject2 {
	private static final boolean DEBUG = true;
	
	private JSONObject mJson;

	private static final String TAG = JSONObject2.class.getSimpleName();

	private static final String STR_NULL = "null";
	
	public static JSONObject2 getInstance() {
		return new JSONObject2();
	}

	public static JSONObject2 getInstance(JSONObject jsonObject) {
		Assert.assertNotNull(jsonObject);
		return new JSONObject2(jsonObject);
	}

	/**
	 * Returns null instead of throwing when jsonStr is null or is not a JSON object.
	 */
	public static JSONObject2 getInstance(String jsonStr) {
		JSONObject2 result = null;
		try {
			result = new JSONObject2(new JSONObject(jsonStr));
		} catch (Exception e) {
			Log.w(TAG, "JSONObject2 constructor", e);
		}

		return result;
	}

	private JSONObject2() {
		this.mJson = new JSONObject();
	}

	private JSONObject2(JSONObject jsonObject) {
		this.mJson = jsonObject;
	}

	public int length() {
		return mJson.length();
	}

	public boolean has(String name) {
		checkNull(name);
		return mJson.has(name);
	}

	/**
	 * Assert.fail throws AssertionFailedError, so while DEBUG is true an empty or null key stops
	 * the caller.
	 */
	private static void checkNull(String name) {
		if (DEBUG) {
			if (TextUtils.isEmpty(name)) {
				Assert.fail();
			}
		}
	}

	public double getDouble(String name) {
		checkNull(name);
		double result = 0;
		// Reads the value as text and parses it: 3 gives "3" and then 3.0, while a missing key or
		// "abc" gives 0.
		String str = getString(name);
		if(!TextUtils.isEmpty(str)) {
			try {
				result = Double.parseDouble(str);
			} catch (NumberFormatException e) {
				Log.w(TAG, "getDouble", e);
			}
		}

		return result;
	}

	public String getString(String name) {
		String result = null;
		checkNull(name);
		if(mJson.has(name)){
			try {
				// A JSON null value comes back as the text "null" here, not as a Java null.
				result = mJson.getString(name);
			} catch (Exception e) {
				Log.w(TAG, "getString", e);
			}
		}
		
		return result;
	}
	
	public String getStringNotNull(String name) {
		checkNull(name);
		String result = null;
		if(!mJson.has(name)) {
			result = "";
		} else {
			try {
				result = mJson.getString(name);
				// Comparing in lower case maps "null", "NULL" or "Null" to an empty string, along
				// with a JSON null value.
				if(TextUtils.isEmpty(result) || STR_NULL.equals(result.toLowerCase())) {
					result = "";
				}
			} catch (Exception e) {
				Log.w(TAG, "getString", e);
			}
		}
		
		return result;
	}

	public Iterator<String> keys() {
		return mJson.keys();
	}

	public JSONObject2 getJSONObject(String name) {
		checkNull(name);
		JSONObject2 result = null;
		if(mJson.has(name)) {
			try {
				result = getInstance(mJson.getJSONObject(name));
			} catch (Exception e) {
				Log.w(TAG, "getJSONObject", e);
			}
		}
		
		return result;
	}

	public JSONArray2 getJSONArray(String name) {
		checkNull(name);
		JSONArray2 result = null;
		if(mJson.has(name)) {
			try {
				result = JSONArray2.getInstance(mJson.getJSONArray(name));
			} catch (Exception e) {
				Log.w(TAG, "getJSONArray", e);
			}
		}
		
		return result;
	}

	public String toString() {
		return mJson.toString();
	}

	public JSONObject getOriginalJSONObject() {
		// Returns the wrapped object itself, so changes made through either reference are seen by
		// both.
		return mJson;
	}

	public void put(String name, Object value) {
		try {
			mJson.put(name, value);
		} catch (Exception e) {
			Log.w(TAG, "getJSONArray", e);
		}
	}

	public int getInt(String name) {
		int result = 0;
		try {
			// org.json coerces numeric strings, so "12" gives 12 and "1.9" gives 1; a missing key
			// or text that is not a number gives 0.
			result = mJson.getInt(name);
		} catch (Exception e) {
			Log.w(TAG, "getInt", e);
		}
		
		return result;
	}

	public long getLong(String name) {
		long result = 0;
		try {
			result = mJson.getLong(name);
		} catch (Exception e) {
			Log.w(TAG, "getLong", e);
		}
		
		return result;
	}
}
