/*
 * A named group of live channels with an optional password. LivePlayActivity.findGroup builds
 * these from M3U group titles, and an empty password means the group is open.
 */
package com.github.tvbox.osc.bean;

import java.util.ArrayList;

public class LiveChannelGroup {
    public String groupName;
    public String groupPassword;
    /**
     * Starts as an empty list rather than null, so findGroup can add channels to a new group
     * straight away.
     */
    public ArrayList<LiveChannelItem> liveChannels = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPassword() {
        return groupPassword;
    }

    public void setGroupPassword(String groupPassword) {
        this.groupPassword = groupPassword;
    }

    public ArrayList<LiveChannelItem> getLiveChannels() {
        return liveChannels;
    }

    public void setLiveChannels(ArrayList<LiveChannelItem> liveChannels) {
        this.liveChannels = liveChannels;
    }
}
