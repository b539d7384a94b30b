/*
 * Names sets of runtime permissions that PermissionRequest checks and requests together;
 * EXTERNAL_STORAGE needs both storage permissions.
 */
package app.core.common.util.permission;

import android.Manifest;

public enum PermissionType {
    EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    final String[] permissions;

    PermissionType(String... permissions) {
        this.permissions = permissions;
    }
}
