/*
 * Wraps an org.json JSONArray so that reads by index return null and log a warning instead of
 * throwing. Nested objects and arrays come back wrapped as JSONObject2 or JSONArray2, and writes
 * through put or the backing array show in every read.
 */
package com.telnotec.base.rest;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArray2 {

	private static final boolean DEBUG = true;

	private JSONArray mJsonArray;

	private static final String TAG = JSONArray2.class.getSimpleName();

	public static JSONArray2 getInstance() {
		return new JSONArray2();
	}

	public static JSONArray2 getInstance(JSONArray jsonArray) {
		// A null array fails the assertion here instead of giving a wrapper that breaks on first
		// use.
		Assert.assertNotNull(jsonArray);

		return new JSONArray2(jsonArray);
	}

	private JSONArray2() {
		this.mJsonArray = new JSONArray();
	}

	private JSONArray2(JSONArray jsonArray) {
		this.mJsonArray = jsonArray;
	}

	public static JSONArray2 getInstance(String jsonArrayStr) {
		// With DEBUG set, an empty or null string fails an assertion before the parser is reached.
		if (DEBUG) {
			if (TextUtils.isEmpty(jsonArrayStr)) {
				Assert.fail();
			}
		}

		JSONArray2 result = null;
		try {
			result = new JSONArray2(new JSONArray(jsonArrayStr));
		} catch (Exception e) {
			Log.w(TAG, "JSONArray2 constructor", e);
		}

		// Null when parsing fails, so callers must check the result.
		return result;
	}

	public JSONObject2 getJSONObject(int index) {
		JSONObject2 result = null;
		// Out-of-range indices and non-object elements both give null.
		if (index >= 0 && index < mJsonArray.length()) {
			try {
				result = JSONObject2.getInstance(mJsonArray
						.getJSONObject(index));
			} catch (Exception e) {
				Log.w(TAG, "getJSONObject", e);
			}
		}

		return result;
	}

	public String getString(int index) {
		String result = null;
		if(index >= 0 && index < mJsonArray.length()) {
			try {
				result = mJsonArray.getString(index);
			} catch (Exception e) {
				Log.w(TAG, "getString", e);
			}
		}

		return result;
	}

	public int length() {
		return mJsonArray.length();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for (int i = 0; i < mJsonArray.length(); i++) {
			try {
				// Each element is written by its own toString, so strings lose their quotes:
				// ["a",1] prints as [a,1].
				sb.append(mJsonArray.get(i).toString()).append(",");
			} catch (JSONException e) {
				Log.w(TAG, "toString", e);
			}
		}
		// Drops the trailing comma; an empty array leaves just "[", giving "[]".
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]");

		return sb.toString();
	}

	public JSONArray2 getJSONArray(int index) {
		JSONArray2 result = null;
		if(index >=0 && index < mJsonArray.length()) {
			try {
				result = getInstance(mJsonArray.getJSONArray(index));
			} catch (Exception e) {
				Log.w(TAG, "getJSONArray", e);
			}
		}

		return result;
	}

	/**
	 * Returns the backing array itself, not a copy.
	 */
	public JSONArray getOriginalJSONArray() {
		return mJsonArray;
	}

	public void put(Object object) {
		mJsonArray.put(object);
	}

	public List<String> getStringList() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < length(); i++) {
			// Elements that getString can't read become null entries, so the list keeps the
			// array's length.
			result.add(getString(i));
		}

		return result;
	}

	public static boolean isEmptyJSONArray(JSONArray2 jsonArray) {
		return jsonArray == null || jsonArray.length() == 0;
	}
}
