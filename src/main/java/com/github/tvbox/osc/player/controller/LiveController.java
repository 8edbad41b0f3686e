/*
 * Video controller for the full-screen live player. Taps and long presses go through a
 * GestureDetector, and up and down key presses go straight to the listener that LivePlayActivity
 * sets; play-state changes are forwarded to that listener too. Each time the controller becomes
 * visible it shows the overlay and reschedules hideTask five seconds later.
 */
package com.github.tvbox.osc.player.controller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.lorretec.LiveHideTask;
import com.mygithub0.tvbox0.live.R;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class LiveController extends BaseVideoController {
    public interface ControlListener {
        boolean onSingleTap(MotionEvent e);

        void playPreviousChannel();

        void onProgressChanged(int progress);

        void onLongPress();

        void onPlayStateChanged(int playState);

        void playNextChannel();
    }

    /**
     * LivePlayActivity sets this right after construction. Every gesture, key and state callback
     * dereferences it, so it must be set before the view receives input.
     */
    public ControlListener listener;
    public View overlayView;
    public final LiveHideTask hideTask = new LiveHideTask(this);
    public final GestureDetector gestureDetector;

    public LiveController(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture from its first touch. Without this, no tap or
                // long press would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Shows the controller first, then passes the tap on; the listener's answer
                // becomes the gesture result.
                show();
                return listener.onSingleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        overlayView = findViewById(R.id.overlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, so each press moves one channel and its key-up takes the
        // default path.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                listener.playPreviousChannel();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                listener.playNextChannel();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        listener.onPlayStateChanged(playState);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (isVisible) {
            overlayView.setVisibility(VISIBLE);
            // Removing the pending hide before posting keeps only one queued, so each show
            // restarts the 5000 ms delay.
            removeCallbacks(hideTask);
            postDelayed(hideTask, 5000);
        }
    }
}
