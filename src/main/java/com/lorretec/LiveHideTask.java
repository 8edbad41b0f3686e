/*
 * Runnable that sets the given LiveController's overlay view to INVISIBLE when run; the view is
 * hidden but keeps its layout space.
 */
package com.lorretec;

import android.view.View;

import com.github.tvbox.osc.player.controller.LiveController;

public final class LiveHideTask implements Runnable {

    public final LiveController controller;

    public LiveHideTask(LiveController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.overlayView.setVisibility(View.INVISIBLE);
    }
}
