/*
 * Sends usage events to Flurry through static calls: init registers the API key with FlurryAgent,
 * and each other method logs one fixed event name.
 */
package com.telnotec.imageresizer.manager;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the app's usage events to Flurry analytics.
 */
public final class FlurryUtils {
    private static final String FLURRY_API_KEY = "0000000000000000000";
    private static final String EVENT_UNKNOWN_ERROR = "UnknownError";
    private static final String EVENT_MULTI_SELECT_BY_MENU = "MultiSelectByMenu";
    private static final String EVENT_MULTI_SELECT_BY_LONG_PRESS = "MultiSelectByLongPress";
    private static final String EVENT_MORE_THAN_MAXIMUM_SELECTED = "MoreThanMaximumSelected";
    private static final String PARAM_MESSAGE = "message";

    private FlurryUtils() {
    }

    public static void init(Context context) {
        FlurryAgent.init(context, FLURRY_API_KEY);
    }

    /**
     * Builds a new map per call holding the text under the "message" parameter.
     */
    public static void onUnknownError(String message) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_MESSAGE, message);
        FlurryAgent.logEvent(EVENT_UNKNOWN_ERROR, params);
    }

    /**
     * Takes no parameters; the menu and long-press events have separate names, so their counts
     * stay apart in the reports.
     */
    public static void onMultiSelectByMenu() {
        FlurryAgent.logEvent(EVENT_MULTI_SELECT_BY_MENU);
    }

    public static void onMultiSelectByLongPress() {
        FlurryAgent.logEvent(EVENT_MULTI_SELECT_BY_LONG_PRESS);
    }

    /**
     * Logs MoreThanMaximumSelected with no parameters; no limit is checked here, and the caller
     * decides when it applies.
     */
    public static void onMoreThanMaximumSelected() {
        FlurryAgent.logEvent(EVENT_MORE_THAN_MAXIMUM_SELECTED);
    }
}
