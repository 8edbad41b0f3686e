/*
 * A dialog in CustomDialogStyle that, on Android P and later, lets its window extend into
 * short-edge display cutouts and applies extra system UI visibility bits each time it is shown.
 * The password and tip dialogs extend it.
 */
package com.lorretec;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.mygithub0.tvbox0.live.R;

public class FullScreenDialog extends Dialog {
    public FullScreenDialog(@NonNull Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        // Older releases have no cutout attribute, so they skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        super.onCreate(bundle);
    }

    @Override // android.app.Dialog
    public void show() {
        // The window is non-focusable while it is shown and its system UI bits are set, and it
        // becomes focusable only after that, so it does not take focus partway through.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            // The 5894 bits are OR'd onto the current visibility, so bits that are already set
            // stay set.
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility | 5894);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
