/*
 * Queries the package manager about another app: whether it is installed and which permissions it
 * requests. getPermissionItemList builds on getPermissionNames, wrapping each requested permission
 * name in a PermissionItem that is given the same PackageManager.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telnotec.base.models.PermissionItem;

import java.util.ArrayList;
import java.util.List;

public final class PackageUtils {
	
	private PackageUtils() {
	}

	public static boolean isAppInstalled(Context ctx, String pName) {
		PackageManager pm = ctx.getPackageManager();
		boolean installed = false;
		try {
			// Flags 0 asks for no extra data; an unknown package surfaces as NameNotFoundException
			// and maps to false.
			ApplicationInfo info = pm.getApplicationInfo(pName, 0);
			installed = (info != null);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	@Nullable
	public static String[] getPermissionNames(Context context, String packageName) {
		String[] permissionNames = null;
		// Any failure, including an unknown package, is logged and yields null;
		// requestedPermissions can also be null when the app declares none.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			permissionNames = packageInfo.requestedPermissions;
		} catch (Exception e) {
			Log.e("telnotec", "MMM getPermissionNames", e);
		}
		return permissionNames;
	}
	
	@NonNull
	public static List<PermissionItem> getPermissionItemList(Context context, String packageName) {
		List<PermissionItem> permissionItemList = new ArrayList<>();
		String[] permissionNames = getPermissionNames(context, packageName);
		// Null and empty name arrays both give an empty list, so callers never receive null.
		if (permissionNames == null || permissionNames.length == 0) return permissionItemList;
		
		PackageManager pm = context.getPackageManager();
		// One item per requested name, in the order the package manager returned them, with no
		// de-duplication.
		for (String pName : permissionNames) {
			permissionItemList.add(new PermissionItem(pName, pm));
		}
		return permissionItemList;
	}
}
