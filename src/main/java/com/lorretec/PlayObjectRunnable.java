/*
 * Loads the given URL into the controller's video view and starts it. The object is cast to
 * String, so any other type throws ClassCastException.
 */
package com.lorretec;

public final class PlayObjectRunnable implements Runnable {
    public final LivePlaybackController controller;
    public final Object url;

    public PlayObjectRunnable(LivePlaybackController livePlaybackController, Object obj) {
        this.controller = livePlaybackController;
        this.url = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        controller.videoView.setUrl((String) url);
        controller.videoView.start();
    }
}
