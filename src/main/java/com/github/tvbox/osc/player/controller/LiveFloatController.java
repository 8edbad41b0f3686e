/*
 * Controller for a small floating live player. It inflates its own layout, can hide the previous
 * and next buttons, and on every show reveals the overlay and reschedules hideTask five seconds
 * later.
 */
package com.github.tvbox.osc.player.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.lorretec.LiveFloatHideTask;
import com.mygithub0.tvbox0.live.R;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class LiveFloatController extends BaseVideoController {
    public View overlayView;
    public final LiveFloatHideTask hideTask = new LiveFloatHideTask(this);

    public LiveFloatController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_float_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        overlayView = findViewById(R.id.overlay);
    }

    public void setPreNextBtnVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden buttons also take no space in the layout.
        int visibility = visible ? VISIBLE : GONE;
        findViewById(R.id.ivPrevious).setVisibility(visibility);
        findViewById(R.id.ivNext).setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            overlayView.setVisibility(VISIBLE);
            // Cancelling before posting means repeated shows leave only one hide pending.
            removeCallbacks(hideTask);
            postDelayed(hideTask, 5000);
        }
    }
}
