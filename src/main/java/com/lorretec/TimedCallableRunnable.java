package com.lorretec;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class TimedCallableRunnable implements Runnable {
    public final LivePlaybackController controller;
    public final Callable callable;

    public TimedCallableRunnable(LivePlaybackController livePlaybackController, Callable callable) {
        this.controller = livePlaybackController;
        this.callable = callable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LivePlaybackController livePlaybackController = this.controller;
        Callable callable = this.callable;
        livePlaybackController.getClass();
        try {
            if (!Thread.interrupted()) {
                Object obj = livePlaybackController.executor.submit(callable).get(30L, TimeUnit.SECONDS);
                if (obj instanceof String) {
                    livePlaybackController.mainHandler.post(new PlayObjectRunnable(livePlaybackController, obj));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
