/*
 * Handles the result of the dialog's storage-permission request: a grant hides the dialog's float
 * view, and a denial is passed to PermissionListenerDefaults.onDenied.
 */
package com.lorretec;

import java.util.List;

public final class PermissionCallback implements PermissionListener {
    public final LiveSourceDialog dialog;

    public PermissionCallback(LiveSourceDialog liveSourceDialog) {
        this.dialog = liveSourceDialog;
    }

    @Override // com.lorretec.PermissionListener
    public void onDenied(List list, boolean flag) {
        PermissionListenerDefaults.onDenied(this, list, flag);
    }

    @Override // com.lorretec.PermissionListener
    public final void onGranted(List list, boolean flag) {
        KtChecks.checkParamNotNull(dialog, "this$0");
        CommonUtils.hideView(dialog.floatView);
    }
}
