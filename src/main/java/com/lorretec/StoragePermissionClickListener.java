/*
 * Requests the storage permission group from the dialog's context. The outcome goes to a
 * MessagePermissionListener built with a fixed message and a PermissionCallback, which hides the
 * dialog's float view once the permission is granted.
 */
package com.lorretec;

import android.content.Context;
import android.view.View;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final LiveSourceDialog dialog;

    public StoragePermissionClickListener(LiveSourceDialog liveSourceDialog) {
        this.dialog = liveSourceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KtChecks.checkParamNotNull(dialog, "this$0");
        Context context = dialog.getContext();
        PermissionCallback callback = new PermissionCallback(dialog);
        PermissionRequest request = new PermissionRequest(context);
        request.permission(PermissionNames.Group.STORAGE);
        request.request(new MessagePermissionListener(context,
                "\u5df2\u83b7\u5f97\u5b58\u50a8\u6743\u9650,\u6309\u94ae\u5df2\u7ecf\u88ab\u9690\u85cf", callback));
    }
}
