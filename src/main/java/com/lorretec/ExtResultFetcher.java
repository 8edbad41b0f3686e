package com.lorretec;

import com.github.tvbox.osc.bean.SourceBean;

public final class ExtResultFetcher implements Runnable {
    public final LivePlaybackController controller;
    public final SourceBean sourceBean;
    public final String flag;
    public final String id;

    public ExtResultFetcher(LivePlaybackController livePlaybackController, SourceBean sourceBean, String str, String str2) {
        this.controller = livePlaybackController;
        this.sourceBean = sourceBean;
        this.flag = str;
        this.id = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        final LivePlaybackController livePlaybackController = this.controller;
        SourceBean sourceBean = this.sourceBean;
        String str = this.flag;
        String str2 = this.id;
        livePlaybackController.getClass();
        try {
            String str3 = ApiConfig.get().getCSP(sourceBean).extResult(str, str2);
            livePlaybackController.mainHandler.post(new PlayUrlRunnable(livePlaybackController, str3));
        } catch (Exception e) {
            // A failed fetch moves on to the next channel, as a failed stream does.
            livePlaybackController.mainHandler.post(livePlaybackController.refreshTask);
        }
    }
}
