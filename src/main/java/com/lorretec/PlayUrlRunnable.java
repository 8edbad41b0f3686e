/*
 * Sets the controller's video view to the given URL and starts playback; ExtResultFetcher posts it
 * to the controller's main handler.
 */
package com.lorretec;

public final class PlayUrlRunnable implements Runnable {
    public final LivePlaybackController controller;
    public final String url;

    public PlayUrlRunnable(LivePlaybackController livePlaybackController, String str) {
        this.controller = livePlaybackController;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        controller.videoView.setUrl(url);
        controller.videoView.start();
    }
}
