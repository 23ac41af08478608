// Stand-in for the XXPermissions library (not served): the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted ones; all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The refused ones; never is true when the system will not ask again for one of them. */
    void onDenied(List<String> permissions, boolean never);
}
