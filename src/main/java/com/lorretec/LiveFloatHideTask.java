/*
 * Runnable that sets the given LiveFloatController's overlay view to INVISIBLE, so it stops
 * drawing but still occupies its layout space.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.player.controller.LiveFloatController;

public final class LiveFloatHideTask implements Runnable {

    public final LiveFloatController controller;

    public LiveFloatHideTask(LiveFloatController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.overlayView.setVisibility(View.INVISIBLE);
    }
}
