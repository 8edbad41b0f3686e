/*
 * Asks the source's CSP for a play URL through extResult(flag, id) and posts a PlayUrlRunnable to
 * the controller's main handler to start it. Any exception posts the controller's refreshTask
 * instead.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

public final class ExtResultFetcher implements Runnable {
    public final LivePlaybackController controller;
    public final SourceBean sourceBean;
    public final String flag;
    public final String id;

    public ExtResultFetcher(LivePlaybackController livePlaybackController, SourceBean sourceBean, String flag, String id) {
        this.controller = livePlaybackController;
        this.sourceBean = sourceBean;
        this.flag = flag;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // getClass() serves as a null check on controller outside the try, so a null controller
        // throws instead of counting as a failed fetch.
        controller.getClass();
        try {
            String url = ApiConfig.get().getCSP(sourceBean).extResult(flag, id);
            // Posting to mainHandler keeps setUrl and start on that handler's thread rather than
            // on the thread running this task.
            controller.mainHandler.post(new PlayUrlRunnable(controller, url));
        } catch (Exception e) {
            // A failed fetch moves on to the next channel, as a failed stream does.
            controller.mainHandler.post(controller.refreshTask);
        }
    }
}
