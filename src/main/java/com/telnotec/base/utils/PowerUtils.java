/*
 * Reads whether the screen is on and gets or overrides the brightness of one window. The override
 * applies to that window only, and setBrightness returns the previous value so a caller can pass
 * it back later to restore it.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

public final class PowerUtils {

	/**
	 * Top of the window brightness scale, which runs from 0 to 1.
	 */
	final private static float MAX_BRIGHTNESS = 1.0f; 

	private PowerUtils() {
		
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}
	
	
	public static float setBrightnessMaximum(Window window) {
		return setBrightness(window, MAX_BRIGHTNESS);
	}
	
	
	/**
	 * @return original brightness
	 */
	public static float setBrightness(Window window, float brightness) {
		float originalBrightness = 0.5f;
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The 0.5f default is always replaced by the window's current value, which may be negative
		// when no override is set.
		originalBrightness = layoutParams.screenBrightness;
		layoutParams.screenBrightness = brightness;
		// Changes to the attributes object take effect only once it is passed back here.
		window.setAttributes(layoutParams);
		return originalBrightness;
	}
	
	public static float getBrightness(Window window) {
		float brightness = 0.5f;
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		brightness = layoutParams.screenBrightness;
		
		return brightness;
	}
	
}
