/*
 * A Runnable that strips the view tagged "water" from the content root of each activity
 * ActivityHelper returns. It then clears the WatermarkHelper singleton and stores true in Hawk
 * under the first key from activity.getKeys().
 */
package com.lorretec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

public final class WaterViewRemover implements Runnable {
    public final BaseActivity activity;

    public WaterViewRemover(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WatermarkHelper.getInstance();
        // Remove the view tagged "water" from the content of every open activity
        for (Activity openActivity : ActivityHelper.getActivities()) {
            ViewGroup group = openActivity.findViewById(android.R.id.content);
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = group.getChildAt(i);
                if ("water".equals(childAt.getTag())) {
                    group.removeView(childAt);
                    // Stopping at the first match keeps the cached childCount valid after a
                    // removal, so only one tagged child per activity is removed.
                    break;
                }
            }
        }
        WatermarkHelper.instance = null;
        Hawk.put(activity.getKeys()[0], Boolean.TRUE);
    }
}
