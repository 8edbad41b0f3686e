/*
 * Returns the channel's URL unchanged, or, when the channel is flagged forceTv, the URL resolved
 * through the shared P2pServiceManager instance. The result is returned as Object.
 */
package com.lorretec;

import com.github.tvbox.osc.bean.LiveChannelItem;

import java.util.concurrent.Callable;

public final class ResolveLiveUrlCallable implements Callable {
    public final LiveChannelItem channelItem;

    public ResolveLiveUrlCallable(LiveChannelItem liveChannelItem) {
        this.channelItem = liveChannelItem;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String url = channelItem.getUrl();
        return channelItem.isForceTv() ? P2pServiceManager.InstanceHolder.instance.resolveUrl(url) : url;
    }
}
