// Stand-in for the XXPermissions library (not served): the permission names the app uses.
package com.hjq.permissions;

public final class Permission {

    public static final String CAMERA = "android.permission.CAMERA";

    /** All-files access (API 30+); below API 30 XXPermissions treats it as read + write storage. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
