/*
 * Receives a permission request's granted or denied permissions with a flag.
 */
package com.lorretec;

import java.util.List;

public interface PermissionListener {
    void onGranted(List list, boolean all);

    void onDenied(List list, boolean never);
}
