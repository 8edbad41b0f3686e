/*
 * Thin wrapper that returns the activity list tracked by the utility library's ActivityUtils.
 */
package com.lorretec;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

public final class ActivityHelper {
    public static List<Activity> getActivities() {
        return ActivityUtils.getActivityList();
    }
}
