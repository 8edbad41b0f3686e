/*
 * Holds a PermissionTipCallback. Grants are ignored, and denials go with the same arguments to
 * PermissionListenerDefaults.onDenied, which also does nothing.
 */
package com.lorretec;

import java.util.List;

public final class PermissionTipListener implements PermissionListener {
    public final PermissionTipCallback callback;

    public PermissionTipListener(PermissionTipCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted(List list, boolean all) {
    }

    @Override
    public void onDenied(List list, boolean never) {
        PermissionListenerDefaults.onDenied(this, list, never);
    }
}
