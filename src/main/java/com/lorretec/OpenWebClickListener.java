/*
 * Opens the dialog's address in H5Activity. It starts from the top activity unless LaunchConfig
 * asks for the application context or no activity is on top. If no activity resolves the intent,
 * it only logs an error.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import com.github.tvbox.osc.ui.activity.H5Activity;

public final class OpenWebClickListener implements View.OnClickListener {
    public final LiveSourceDialog dialog;

    public OpenWebClickListener(LiveSourceDialog liveSourceDialog) {
        this.dialog = liveSourceDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KtChecks.checkParamNotNull(dialog, "this$0");
        Intent intent = new Intent();
        String value = dialog.address.getValue();
        // Throws if the address holds no value, before any intent is sent.
        KtChecks.checkValueNotNull(value, "<get-address>(...)");
        intent.putExtra(H5Activity.urlExtraKey, value);
        intent.setClass(dialog.getContext(), H5Activity.class);
        Context context;
        if (!LaunchConfig.INSTANCE.useAppContext) {
            context = CommonUtils.getTopActivity();
            if (context == null) {
                context = CommonUtils.getApp();
            }
        } else {
            context = CommonUtils.getApp();
        }
        // The lookup always uses the application's package manager, whichever context was chosen
        // above.
        if (CommonUtils.getApp().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            if (!(context instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-activity context such as the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        Log.e("ActivityUtils", "intent is unavailable");
    }
}
