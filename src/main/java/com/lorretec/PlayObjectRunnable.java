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
        LivePlaybackController livePlaybackController = this.controller;
        Object obj = this.url;
        livePlaybackController.videoView.setUrl((String) obj);
        livePlaybackController.videoView.start();
    }
}
