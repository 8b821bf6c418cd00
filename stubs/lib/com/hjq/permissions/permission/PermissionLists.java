// Local stand-in for XXPermissions (com.hjq.permissions): the permissions the app asks for.
package com.hjq.permissions.permission;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    /**
     * Only the name is kept; the library's permission objects also carry their own grant checks
     * and settings intents.
     */
    private static IPermission of(String name) {
        return () -> name;
    }

    public static IPermission getManageExternalStoragePermission() {
        return of("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    public static IPermission getWriteExternalStoragePermission() {
        return of("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static IPermission getReadMediaImagesPermission() {
        return of("android.permission.READ_MEDIA_IMAGES");
    }

    public static IPermission getReadCalendarPermission() {
        return of("android.permission.READ_CALENDAR");
    }

    public static IPermission getWriteCalendarPermission() {
        return of("android.permission.WRITE_CALENDAR");
    }

    public static IPermission getAccessFineLocationPermission() {
        return of("android.permission.ACCESS_FINE_LOCATION");
    }
}
