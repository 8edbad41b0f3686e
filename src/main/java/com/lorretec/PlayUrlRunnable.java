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
        LivePlaybackController livePlaybackController = this.controller;
        livePlaybackController.videoView.setUrl(this.url);
        livePlaybackController.videoView.start();
    }
}
