/*
 * Runs a callable on the controller's executor and waits up to 30 seconds for it. When the result
 * is a String, it posts a PlayObjectRunnable to the main handler to play that URL.
 */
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
        controller.getClass();
        try {
            // Thread.interrupted() also clears the interrupt flag; a thread that is already
            // interrupted skips the work.
            if (!Thread.interrupted()) {
                // Blocks the running thread for up to 30 s. A timeout, failure or interruption is
                // caught and printed, and nothing plays.
                Object url = controller.executor.submit(callable).get(30L, TimeUnit.SECONDS);
                // Null or non-String results are dropped, so the String cast in PlayObjectRunnable
                // cannot fail.
                if (url instanceof String) {
                    controller.mainHandler.post(new PlayObjectRunnable(controller, url));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
