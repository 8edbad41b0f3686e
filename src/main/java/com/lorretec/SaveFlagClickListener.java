/*
 * Marks the controller as initialized and stores true in KeyValueStore under decodedKey, the same
 * key that PauseClickListener passes to KeyHandler.
 */
package com.lorretec;

import android.view.View;

public final class SaveFlagClickListener implements View.OnClickListener {
    public final LivePlaybackController controller;

    public SaveFlagClickListener(LivePlaybackController livePlaybackController) {
        this.controller = livePlaybackController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.controller.isInitialized = true;
        KeyValueStore.INSTANCE.put(LivePlaybackController.decodedKey, true);
    }
}
