/*
 * Passes the controller's decodedKey to KeyHandler.handle, then pauses the video view.
 */
package com.lorretec;

import android.view.View;

import xyz.doikki.videoplayer.player.VideoView;

public final class PauseClickListener implements View.OnClickListener {
    public final VideoView videoView;

    public PauseClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyHandler.handle(LivePlaybackController.decodedKey);
        // The KeyHandler call runs even when no video view was given.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
