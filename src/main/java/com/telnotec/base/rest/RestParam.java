/*
 * Builds request parameters on top of JSONObject and turns them into URL query text or
 * form-encoded text. The put overloads normalize input as it is stored: null values are dropped,
 * Lists and Java arrays become JSONArrays, and int or double values are stored as their decimal
 * strings. getGETParam and getFormEncodedString then walk the keys and write each pair through
 * addKeyValue, or through addArrayKeyValue for JSONArray values. The query form differs only by
 * its leading "?".
 */
package com.telnotec.base.rest;

import android.util.Log;

import com.telnotec.base.utils.Utils;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestParam extends JSONObject {
    @SuppressWarnings("unused")
    private static final String TAG = RestParam.class.getSimpleName();

    public String getGETParam() {
        Iterator<String> iter = keys();
        // With no keys the result is an empty string, not a lone "?".
        if (!iter.hasNext()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("?");

        while (iter.hasNext()) {
            String key = iter.next();

            try {
                Object value = get(key);

                if (value instanceof JSONArray) {
                    addArrayKeyValue(sb, key, value, "=", "&");
                } else {
                    addKeyValue(sb, key, value, "=", "&");
                }
            } catch (Exception e) {
                // A key whose value cannot be read is logged and left out, and the remaining keys
                // are still written.
                Log.e(TAG, "getGETParam", e);
            }
        }

        // Each written pair ends with "&", and that trailing separator is handed to
        // Utils.removeLastSeparator.
        Utils.removeLastSeparator(sb, "&");

        return sb.toString();
    }

    private void addArrayKeyValue(final StringBuilder sb, final String key, final Object value, final String assigner, final String separator) {
        JSONArray jsonArrayValue = (JSONArray) value;

        int length = jsonArrayValue.length();

        for (int i=0; i<length; i++) {
            try {
                // Each element becomes its own pair under the key plus "[]", so tags=["x","y"]
                // gives tags[]=x&tags[]=y& with x and y passed through Utils.getUTF8EncodedStr; an
                // element that fails is logged and skipped.
                addKeyValue(sb, key + "[]", jsonArrayValue.getString(i), assigner, separator);
            } catch (Exception e) {
                Log.e(TAG, "addArrayKeyValue", e);
            }
        }
    }

    private void addKeyValue(final StringBuilder sb, final String key, final Object value, final String assigner, final String separator) {
        // Only the value goes through Utils.getUTF8EncodedStr; the key and the assigner are
        // appended as they are.
        String valueStr = Utils.getUTF8EncodedStr(value.toString());
        sb.append(key).append(assigner).append(valueStr).append(separator);
    }

    public RestParam put(String name, Object value) {
        // A null value is ignored: nothing is stored, and an existing entry under the same name is
        // left untouched.
        if (value != null) {
            Object o = value;

            if (value instanceof List) {
                o = getJSONArray((List)value);
            } else if (value.getClass().isArray()) {
                o = getJSONArray(value);
            }

            try {
                // A failure from JSONObject.put is logged, and the call still returns this so
                // calls can be chained.
                super.put(name, o);
            } catch (Exception e) {
                Log.e(TAG, "put", e);
            }
        }

        return this;
    }

    private JSONArray getJSONArray(Object arrayObject) {
        final JSONArray array = new JSONArray();

        Class<?> componentType = arrayObject.getClass().getComponentType();

        // boolean, double, int and long arrays get typed loops; the other primitive arrays (byte,
        // char, short, float) are read through reflection, which boxes each element.
        if (componentType.isPrimitive()) {
            if (boolean.class.isAssignableFrom(componentType)) {
                for (boolean element : ((boolean[]) arrayObject)) {
                    array.put(element);
                }
            } else if (double.class.isAssignableFrom(componentType)) {
                // JSONArray.put(double) throws on NaN or infinite values; the catch ends the loop
                // there, so elements before it are kept and the rest are dropped.
                try {
                    for (double element : ((double[]) arrayObject)) {
                        array.put(element);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "putPrimitiveDoubleArray", e);
                }
            } else if (int.class.isAssignableFrom(componentType)) {
                for (int element : ((int[]) arrayObject)) {
                    array.put(element);
                }
            } else if (long.class.isAssignableFrom(componentType)) {
                for (long element : ((long[]) arrayObject)) {
                    array.put(element);
                }
            } else {
                for (int i = 0; i < Array.getLength(arrayObject); i++) {
                    array.put(Array.get(arrayObject, i));
                }
            }
        } else {
            // Object arrays are copied shallowly: nested arrays or Lists are put as they are, not
            // converted.
            for (Object element : ((Object[]) arrayObject)) {
                array.put(element);
            }
        }

        return array;
    }

    private JSONArray getJSONArray(List<?> list) {
        JSONArray array = new JSONArray();

        for (Object obj : list) {
            array.put(obj);
        }

        return array;
    }

    public RestParam put(String name, double value) {
        // Stored as a string, so 2.5 becomes "2.5" and 7 becomes "7", and later reads see a String
        // rather than a number.
        return put(name, "" + value);
    }

    public RestParam put(String name, int value) {
        return put(name, "" + value);
    }

    public String getFormEncodedString() {
        Iterator<String> iter = keys();
        // Produces the same pairs as getGETParam but without the leading "?", as used for a
        // request body.
        if (!iter.hasNext()) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();

        while (iter.hasNext()) {
            String key = iter.next();

            try {
                Object value = get(key);

                if (value instanceof JSONArray) {
                    addArrayKeyValue(sb, key, value, "=", "&");
                } else {
                    addKeyValue(sb, key, value, "=", "&");
                }
            } catch (Exception e) {
                Log.e(TAG, "getFormEncodedString", e);
            }
        }

        Utils.removeLastSeparator(sb, "&");

        return sb.toString();
    }
}
