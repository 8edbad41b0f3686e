/*
 * Wraps another PermissionListener. A grant first shows the message as a short toast and then
 * passes the same arguments on, so the toast appears before the wrapped onGranted runs. A denial
 * is forwarded unchanged, with no toast.
 */
package com.lorretec;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * Toasts its message when the permissions are granted, then passes both calls on.
 */
public final class MessagePermissionListener implements PermissionListener {
    public final Context context;
    public final String message;
    public final PermissionListener listener;

    public MessagePermissionListener(Context context, String message, PermissionListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onGranted(List list, boolean all) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        listener.onGranted(list, all);
    }

    @Override
    public void onDenied(List list, boolean never) {
        listener.onDenied(list, never);
    }
}
