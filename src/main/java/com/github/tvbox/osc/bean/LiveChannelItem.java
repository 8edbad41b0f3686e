/*
 * One playable live channel: a name, a stream URL, a running number over the whole list and a
 * position within its group. Equality by name and URL matches the same channel across reloads.
 */
package com.github.tvbox.osc.bean;

import com.lorretec.StreamUtils;

import java.util.Objects;

public class LiveChannelItem {
    public String channelName;
    public String url;
    /**
     * Counts from 1 across all groups in parse order. channelIndex counts from 0 within the
     * channel's own group.
     */
    public int channelNum;
    public int channelIndex;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public boolean isForceTv() {
        String s = StreamUtils.getScheme(url);
        // matches needs the whole scheme to fit the pattern: p2p or p9p qualify, but p1p and p2pp
        // do not.
        return s.matches("p[2-9]p") || s.equals("mitv");
    }

    public boolean isMiGoo() {
        // True for a URL with no scheme separator, such as a bare id. A null url throws here.
        return !url.contains("://");
    }

    /**
     * The same channel (name and URL), also in a reloaded list or in another group.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LiveChannelItem && Objects.equals(channelName, ((LiveChannelItem) o).channelName)
                && Objects.equals(url, ((LiveChannelItem) o).url);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal channels land in the same hash
        // bucket.
        return Objects.hash(channelName, url);
    }
}
