/*
 * Reports memory figures: free RAM from the activity manager, total RAM read from /proc/meminfo,
 * and total PSS for one process id.
 */
package com.telnotec.base.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.io.RandomAccessFile;

public final class MemoryUtil {

	private static final String TAG = MemoryUtil.class.getSimpleName();
	
	private MemoryUtil() {
		
	}
	
	
	public static long getAvailableRamInKB(Context context) {
		MemoryInfo outMemoryInfo = new MemoryInfo();
		getActivityManager(context).getMemoryInfo(outMemoryInfo);
		// availMem is in bytes, and integer division truncates, e.g. 2,000,000 bytes gives 1953
		// KB.
		return outMemoryInfo.availMem / 1024;
	}
	
	public static long getDeviceTotalRamInKB() {
		RandomAccessFile rasFile = null;
		// Stays -1 when the file cannot be opened, read or parsed, because every exception is
		// caught and logged.
		long totalMemorySize = -1;
		try {
			rasFile = new RandomAccessFile("/proc/meminfo", "r");
			String totalMemoryStr = rasFile.readLine();
			// eg) MemTotal:         371236 kB
			String[] fieldInfos = totalMemoryStr.split("\\s+");
			totalMemorySize = Long.valueOf(fieldInfos[1]);
		} catch (Exception e) {
			Log.e(TAG, "getDeviceMemInfo", e);
		} finally {
			FileUtils.closeFile(rasFile);
		}
		return totalMemorySize;
	}
	
	public static int getTotalPss(Context context, int pid) {
					
		ActivityManager activityManager = getActivityManager(context);
			Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[] { pid });
		// Only one pid is requested, so the result array holds a single entry.
		return processMemoryInfo[0].getTotalPss();
	}

	private static ActivityManager getActivityManager(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
	}

}
