/*
 * Closes an H5Activity when the view this listener is attached to is clicked, by calling finish on
 * the activity passed to the constructor after a null check.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.ui.activity.H5Activity;

public final class H5CloseClickListener implements View.OnClickListener {

    public final H5Activity activity;

    public H5CloseClickListener(H5Activity h5Activity) {
        this.activity = h5Activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KtChecks.checkParamNotNull(activity, "this$0");
        activity.finish();
    }
}
