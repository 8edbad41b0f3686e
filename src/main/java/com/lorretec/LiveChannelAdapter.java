/*
 * Binds live channels to list rows and tracks two positions, the playing channel and the selected
 * one, each -1 when unset. The playing row gets the accent color only while it is not also the
 * selected row. The setters rebind just the rows whose coloring may change.
 */
package com.lorretec;

import android.graphics.Color;
import android.widget.TextView;

import com.github.tvbox.osc.bean.LiveChannelItem;
import com.mygithub0.tvbox0.live.R;

import java.util.ArrayList;

public class LiveChannelAdapter extends ItemAdapter {
    public int playingIndex = -1;
    public int selectedIndex = -1;

    public LiveChannelAdapter() {
        super(R.layout.item_live_channel, new ArrayList<>());
    }

    @Override
    public void convert(ItemViewHolder helper, Object obj) {
        LiveChannelItem liveChannel = (LiveChannelItem) obj;
        TextView tvChannelNum = (TextView) helper.getView(R.id.tvChannelNum);
        TextView tvChannelName = (TextView) helper.getView(R.id.tvChannelName);
        tvChannelNum.setText(String.format("%s", liveChannel.getChannelNum()));
        tvChannelName.setText(liveChannel.getChannelName());
        int channelIndex = liveChannel.getChannelIndex();
        // Example: with playing 3 and selected 3, row 3 stays white; selecting 5 then turns row 3
        // to the accent color.
        if (channelIndex == playingIndex && channelIndex != selectedIndex) {
            tvChannelNum.setTextColor(context.getResources().getColor(R.color.color_1890FF));
            tvChannelName.setTextColor(context.getResources().getColor(R.color.color_1890FF));
        } else {
            tvChannelNum.setTextColor(Color.WHITE);
            tvChannelName.setTextColor(Color.WHITE);
        }
    }

    public void setSelectedIndex(int index) {
        int i = selectedIndex;
        selectedIndex = index;
        if (i != -1) {
            notifyItemChanged(i);
        }
        if (selectedIndex != -1) {
            notifyItemChanged(selectedIndex);
        } else if (playingIndex != -1) {
            notifyItemChanged(playingIndex);
        }
    }

    public void setPlayingIndex(int index) {
        // An unchanged index does nothing; otherwise both the old and the new playing rows are
        // rebound.
        if (index != playingIndex) {
            int i = playingIndex;
            playingIndex = index;
            if (i != -1) {
                notifyItemChanged(i);
            }
            if (playingIndex != -1) {
                notifyItemChanged(playingIndex);
            }
        }
    }
}
