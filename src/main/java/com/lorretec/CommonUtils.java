/*
 * Static shortcuts over the utility library: null-tolerant empty and hide checks, plus access to
 * the top activity and the Application.
 */
package com.lorretec;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Collection;

public final class CommonUtils {
    public static boolean isEmpty(Collection c) {
        // Treats null the same as an empty collection, so callers need no separate null check.
        return c == null || c.isEmpty();
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static Application getApp() {
        return Utils.getApp();
    }

    public static void hideView(View view) {
        if (view != null) {
            // GONE, so the view also gives up its layout space; a null view is ignored.
            view.setVisibility(View.GONE);
        }
    }
}
