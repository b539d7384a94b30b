/*
 * Wraps activity manager and package manager calls keyed by package name: stopping or restarting
 * an app's processes, reading its label and icon, and finding a pid. The Context form of getPid
 * fetches the running process list and hands it to the list form, which does the search.
 */
package com.telnotec.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class ProcessUtils {

	private ProcessUtils() {
	}

	public static void killProcess(Context context, String packageName) {
		// Only background processes of the package are affected.
		getActivityManager(context).killBackgroundProcesses(packageName);
	}

	public static void restartProcess(Context context, String packageName) {
		getActivityManager(context).restartPackage(packageName);
	}
	
	private static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	private static PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}

	public static String getAppName(Context context, String packageName) {
		String appName = null;
		try {
			// An unknown package gives null from this method rather than an exception.
			ApplicationInfo appInfo = getPackageManager(context).getApplicationInfo(packageName, 0);
			appName = getPackageManager(context).getApplicationLabel(appInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			appName = null;
		}
		return appName;
	}

	public static Drawable getAppIcon(Context context, String packageName) {
		Drawable appIcon = null;
		try {
			// Unknown packages give null instead of throwing.
			appIcon = getPackageManager(context).getApplicationIcon(packageName);

		} catch (PackageManager.NameNotFoundException e) {
			appIcon = null;
		}
		return appIcon;
	}
	
	/**
	 * Searches processes in list order and returns the pid of the first one whose package list
	 * contains packageName, or -1 when none does. For example, with pid 100 hosting {a} and pid
	 * 200 hosting {b, c}, asking for c skips 100 and returns 200.
	 */
	public static int getPid(List<ActivityManager.RunningAppProcessInfo> runningProcessInfo, String packageName) {
		int processCount = runningProcessInfo.size();
		for (int i = 0; i < processCount; i++) {
			ActivityManager.RunningAppProcessInfo processInfo = runningProcessInfo.get(i);
			String[] packagePackageName = processInfo.pkgList;
			// A process can host several packages, so every entry in pkgList is compared.
			for (String pkg : packagePackageName) {
				if (pkg.equals(packageName)) {
					return processInfo.pid;
				}
			}
		}
		return -1;
	}
	
	public static int getPid(Context context, String packageName) {
		ActivityManager activityManager = getActivityManager(context);
		return getPid(activityManager.getRunningAppProcesses(), packageName);
	}

}
