/*
 * Adds a full-screen watermark layer to an activity, drawn with the settings held by the
 * WatermarkHelper singleton.
 */
package com.lorretec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

public final class ActivityStyler {
    /**
     * With show, covers the activity's content with a view tagged "water" that draws the watermark,
     * unless the activity is a BaseActivity whose watermark was removed (its first key holds TRUE).
     */
    public static void apply(Activity activity, boolean show) {
        // && binds tighter than ||, so this returns when show is false, or when the activity is a
        // BaseActivity whose first key holds TRUE. Any other activity always gets the layer.
        if (!show || activity instanceof BaseActivity
                && Boolean.TRUE.equals(Hawk.get(((BaseActivity) activity).getKeys()[0], false))) {
            return;
        }
        WatermarkHelper helper = WatermarkHelper.getInstance();
        // WatermarkDrawable is an inner class, so it is created through the helper instance. The
        // four fields are assigned now, so later reassignment of the helper's fields does not
        // reach this drawable.
        WatermarkHelper.WatermarkDrawable drawable = helper.new WatermarkDrawable();
        drawable.text = helper.watermarkText;
        drawable.color = helper.watermarkColor;
        drawable.size = helper.watermarkSize;
        drawable.angle = helper.watermarkAngle;
        View water = new View(activity);
        // The tag marks the layer so it can be found with findViewWithTag.
        water.setTag("water");
        water.setBackground(drawable);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added as the last child of content, so it is drawn above the activity's own views and
        // covers them fully.
        content.addView(water, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
