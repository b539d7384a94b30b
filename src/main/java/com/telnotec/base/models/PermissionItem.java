/*
 * Builds a serializable record of one Android permission from its full name: it keeps the short
 * name after the last dot and asks the PackageManager for the protection level and description. If
 * the lookup fails, the failure is logged and the item gets level 0 and an empty description.
 * Equality, hashing and the shared comparator use only the short name, so permissions from
 * different packages with the same last segment count as equal.
 */
package com.telnotec.base.models;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.Serializable;
import java.util.Comparator;

import net.jcip.annotations.Immutable;

/**
 * 퍼미션을 나타내는 Model
 */
@Immutable
public class PermissionItem implements Serializable {

    private final static String GOOGLE_PERMISSION_NAME_PREFIX = "com.google.android.googleapps.permission.";

    @NonNull
    public final String fullName;
    @NonNull
    public final String name;
    @NonNull
    public final String description;
    public final int permissionLevel;
    /**
     * Sorts with String.compareTo on the short name, which is case-sensitive, so uppercase names
     * come before lowercase ones.
     */
    public static Comparator<PermissionItem> COMPARATOR = new Comparator<PermissionItem>() {
        @Override
        public int compare(PermissionItem lhs, PermissionItem rhs) {
            return lhs.name.compareTo(rhs.name);
        }
    };

    /**
     * PermissionItem 객체 생성자
     */
    public PermissionItem(@NonNull String permissionName, @NonNull PackageManager packageManager) {
        fullName = permissionName;
        // For "android.permission.CAMERA" the last dot gives the name "CAMERA"; a name with no dot
        // is kept whole.
        int extraIdx = permissionName.lastIndexOf(".");
        if (extraIdx == -1) {
            name = permissionName;
        } else {
            name = permissionName.substring(extraIdx + 1);
        }
        PermissionInfo permissionInfo = null;
        try {
            permissionInfo = packageManager.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            Log.w("telnotec", "MMM permissionDesc query", e);
        }
        if (permissionInfo != null) {
            permissionLevel = permissionInfo.protectionLevel;
            CharSequence permissionDesc = permissionInfo.loadDescription(packageManager);
            if (permissionDesc == null) {
                description = "";
            } else {
                // Only a description that exists gets a trailing newline; a missing one stays an
                // empty string.
                description = permissionDesc.toString() + "\n";
            }
        } else {
            permissionLevel = 0;
            description = "";
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof PermissionItem) {
            PermissionItem permission = (PermissionItem) o;
            result = permission.name.equals(name);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "PermissionItem{" +
                "fullName='" + fullName + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
