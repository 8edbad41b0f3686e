/*
 * Drives live-TV playback on a VideoView. Loading a channel shows its name, starts a five-second
 * timer that hides the overlay views, and starts a background task that resolves the stream. Next
 * and previous moves scan channelGroups for currentChannel, release the player and load the
 * neighbouring channel, so both fields must be set before any switch. Player state changes drive a
 * refresh task on the main-thread handler: an error or completed playback jumps to the next
 * channel at once, and preparing or buffering for too long does the same after a delay. The view,
 * group and executor fields are never assigned in this class, so they must be set from outside
 * before loadChannel runs.
 */
package com.lorretec;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.player.controller.LiveController;
import com.github.tvbox.osc.player.controller.LiveFloatController;
import com.github.tvbox.osc.startup.CharDecoder;
import com.github.tvbox.osc.startup.StringDecoder;
import com.github.tvbox.osc.startup.TextDecoder;
import com.github.tvbox.osc.ui.view.ScaleImage;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.doikki.videoplayer.player.VideoView;

public class LivePlaybackController {
    /**
     * Each use below reads its own slice of this table by offset and length, with its own number
     * passed to the decoder. The slices are 0 to 10, 10 to 32, 32 to 34 and 34 to 51, which covers
     * all 51 entries.
     */
    private static final short[] shortTable = {437, 447, 444, 434, 423, 396, 421, 442, 438, 420, 28645, 25677, -25643,
            -27881, 19906, 846, 784, 771, -25643, -27881, -930, 816, 874, 809, 801, 875, 782, 788, 782, 773, 788, 783,
            1155, 1155, 2702, 2707, 2719, 2740, 2695, 2690, 2717, 2702, 2740, 2715, 2713, 2692, 2719, 2692, 2696, 2692,
            2695};
    /**
     * Decoded once, when the class loads, from the first ten entries of the table.
     */
    public static final String decodedKey = StringDecoder.decode(shortTable, 0, 10, 467);

    public final LiveFloatController floatController;
    public final Runnable hideViewsTask;
    public final LiveControlListener liveControlListener;
    /**
     * Bound to the main looper, so the hide and refresh tasks run on the UI thread, where the
     * views may be touched.
     */
    public final Handler mainHandler;
    /**
     * The delayed job behind automatic advance: each schedule removes any pending copy first, so
     * at most one copy waits.
     */
    public final Runnable refreshTask;
    public boolean isInitialized;
    public LiveChannelItem currentChannel;
    public ArrayList<LiveChannelGroup> channelGroups;
    public VideoView videoView;
    public ExecutorService executor;
    public ScaleImage scaleImageView;
    public TextView channelNameText;
    public View controlsView;
    public View overlayView;

    public LivePlaybackController() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.isInitialized = false;
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                switchChannel(LivePlaybackController.this, videoView, channelGroups);
            }
        };
        this.floatController = new LiveFloatController(App.instance);
        this.hideViewsTask = new HideViewsTask();
        this.liveControlListener = new LiveControlListener();
    }

    /**
     * Plays the channel after the current one; at the end of a group it moves on to the first channel of the
     * next group that has channels.
     */
    public static void switchChannel(LivePlaybackController playback, VideoView view, ArrayList<LiveChannelGroup> groups) {
        view.release();
        int targetGroup = 0;
        int targetChannel = 0;
        // The scan does not stop at a match, so if several items equal currentChannel, the last
        // one decides. If none match, the target stays at group 0, channel 0. Example: with group
        // sizes [2, 0, 3] and the current channel at group 0, index 1, nextIndex is 2, which is
        // not below 2, so the target is group 1, channel 0; the loop below then skips the empty
        // group 1 and plays group 2, channel 0.
        for (int channelGroupIndex = 0; channelGroupIndex < groups.size(); channelGroupIndex++) {
            ArrayList<LiveChannelItem> liveChannels = groups.get(channelGroupIndex).getLiveChannels();
            for (int channelIndex = 0; channelIndex < liveChannels.size(); channelIndex++) {
                if (playback.currentChannel.equals(liveChannels.get(channelIndex))) {
                    int nextIndex = channelIndex + 1;
                    if (nextIndex >= liveChannels.size()) {
                        targetGroup = channelGroupIndex + 1;
                        targetChannel = 0;
                    } else {
                        targetGroup = channelGroupIndex;
                        targetChannel = nextIndex;
                    }
                }
            }
        }
        // Empty groups hold no channel to play, so the next one with channels is taken.
        while (targetGroup < groups.size() && groups.get(targetGroup).getLiveChannels().isEmpty()) {
            targetGroup++;
        }
        // A target group past the end means no channel follows the current one, so only a toast is
        // shown and playback stays stopped.
        if (targetGroup >= groups.size()) {
            ToastUtils utils = new ToastUtils();
            utils.setGravity(Gravity.TOP, 0, 100);
            utils.show(TextDecoder.decode(shortTable, 10, 22, 836));
            return;
        }
        // targetChannel is always 0 once the target group has moved, so the first channel of a
        // non-empty group is always in range.
        LiveChannelItem item = groups.get(targetGroup).getLiveChannels().get(targetChannel);
        playback.currentChannel = item;
        playback.loadChannel(item);
    }

    /**
     * Plays the item from the start: the player it had is released first, as the switches do, so the
     * VideoView opens the new stream instead of resuming the old one.
     */
    public void play(LiveChannelItem item) {
        videoView.release();
        currentChannel = item;
        loadChannel(item);
    }

    public void loadChannel(LiveChannelItem item) {
        channelNameText.setVisibility(View.VISIBLE);
        channelNameText.setText(item.getChannelName());
        // The pending hide is cancelled first, so only the latest load's five-second timer hides
        // the name and controls.
        mainHandler.removeCallbacks(hideViewsTask);
        mainHandler.postDelayed(hideViewsTask, 5000);

        if (item.isMiGoo()) {
            // The URL must contain the decoded delimiter, or split[1] is out of range. The part
            // before it becomes the flag and the part after it the id.
            String[] split = item.getUrl().split(CharDecoder.decode(shortTable, 32, 2, 1196));
            String flag = split[0];
            String id = split[1];
            SourceBean source = ApiConfig.get().getSource(TextDecoder.decode(shortTable, 34, 17, 2795));
            // This branch returns before the executor is replaced, so the fetch runs on whatever
            // executor is already set.
            executor.execute(new ExtResultFetcher(this, source, flag, id));
            return;
        }
        ResolveLiveUrlCallable callable = new ResolveLiveUrlCallable(item);
        ExecutorService previousExecutor = executor;
        if (previousExecutor != null) {
            // shutdownNow interrupts any running resolve, so a slow earlier channel cannot finish
            // after a newer one has started.
            previousExecutor.shutdownNow();
        }
        executor = Executors.newFixedThreadPool(2);
        // The fresh two-thread pool takes the resolve for this channel, wrapped with this
        // controller in a TimedCallableRunnable.
        executor.execute(new TimedCallableRunnable(this, callable));
    }

    public class HideViewsTask implements Runnable {
        public final LivePlaybackController outer = LivePlaybackController.this;

        @Override
        public void run() {
            if (outer.scaleImageView != null) {
                outer.scaleImageView.setVisibility(View.GONE);
            }
            if (outer.controlsView != null) {
                outer.controlsView.setVisibility(View.GONE);
            }
            if (outer.overlayView != null) {
                outer.overlayView.setVisibility(View.GONE);
            }
            if (outer.floatController != null) {
                outer.floatController.setPreNextBtnVisibility(false);
            }
            if (outer.channelNameText != null) {
                // Same field as outer.channelNameText, reached through the enclosing instance.
                channelNameText.setVisibility(View.GONE);
            }
        }
    }

    public class LiveControlListener implements LiveController.ControlListener {
        /**
         * Read by offset and length like the outer table: 0 to 22 and 22 to 44 for the two toasts,
         * and 44 to 64 for the preference key.
         */
        private static final short[] shortTable = new short[]{27462, 24814, -24714, -26700, 18785, 2029, 1971, 1952, -24714, -26700, -1795, 1939, 1993, 1930, 1922, 1992, 1965, 1975, 1965, 1958, 1975, 1964, 27010, 25130, -25166, -27280, 19365, 1321, 1399, 1380, -25166, -27280, -1479, 1367, 1293, 1358, 1350, 1292, 1385, 1395, 1385, 1378, 1395, 1384, 986, 991, 960, 979, 1001, 981, 985, 984, 984, 979, 981, 962, 1001, 962, 991, 987, 979, 985, 963, 962};
        public final LivePlaybackController outer = LivePlaybackController.this;

        @Override
        public boolean onSingleTap(MotionEvent event) {
            // Returns false, so a single tap is not handled here.
            return false;
        }

        /**
         * Plays the channel before the current one; at the start of a group it moves to the first channel of the
         * previous group.
         */
        @Override
        public void playPreviousChannel() {
            ArrayList<LiveChannelGroup> groups = outer.channelGroups;
            // The player is released before the search, so both toast exits leave playback
            // stopped.
            outer.videoView.release();
            int targetGroup = 0;
            int targetChannel = 0;
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                ArrayList<LiveChannelItem> channelList = groups.get(groupIndex).getLiveChannels();
                for (int channelIndex = 0; channelIndex < channelList.size(); channelIndex++) {
                    if (outer.currentChannel.equals(channelList.get(channelIndex))) {
                        int previousIndex = channelIndex - 1;
                        if (previousIndex < 0) {
                            // At the start of a group the target is channel 0 of the previous
                            // group, not its last channel. Example: with group sizes [3, 2] and
                            // the current channel at group 1, index 0, the target is group 0,
                            // channel 0.
                            int previousGroup = groupIndex - 1;
                            if (previousGroup < 0) {
                                ToastUtils utils = new ToastUtils();
                                utils.setGravity(Gravity.TOP, 0, 100);
                                utils.show(StringDecoder.decode(shortTable, 0, 22, 2023));
                                return;
                            }
                            targetGroup = previousGroup;
                            targetChannel = 0;
                        } else {
                            targetGroup = groupIndex;
                            targetChannel = previousIndex;
                        }
                    }
                }
            }
            // If no item matched, this falls back to group 0, channel 0. An empty target group
            // shows the second toast instead of indexing into it.
            ArrayList<LiveChannelItem> liveChannels = groups.get(targetGroup).getLiveChannels();
            if (liveChannels.isEmpty()) {
                ToastUtils utils = new ToastUtils();
                utils.setGravity(Gravity.TOP, 0, 100);
                utils.show(StringDecoder.decode(shortTable, 22, 22, 1315));
                return;
            }
            outer.loadChannel(outer.currentChannel = liveChannels.get(targetChannel));
        }

        @Override
        public void onProgressChanged(int progress) {
        }

        @Override
        public void onLongPress() {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_ERROR:
                // The pending refresh is replaced by an immediate one, which advances to the next
                // channel.
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    outer.mainHandler.removeCallbacks(outer.refreshTask);
                    outer.mainHandler.post(outer.refreshTask);
                    break;
                case VideoView.STATE_PREPARING:
                case VideoView.STATE_BUFFERING:
                    outer.mainHandler.removeCallbacks(outer.refreshTask);
                    // The wait is (stored value + 1) × 5000 ms, with 5 when nothing is stored: the
                    // default gives 30000 ms, and a stored 2 gives 15000 ms. If the stream is
                    // still preparing or buffering when it ends, the next channel is played.
                    outer.mainHandler.postDelayed(outer.refreshTask,
                            (Hawk.get(CharDecoder.decode(shortTable, 44, 20, 950), 5) + 1) * 5000);
                    break;
                case VideoView.STATE_PREPARED:
                case VideoView.STATE_PLAYING:
                case VideoView.STATE_BUFFERED:
                    // Reaching these states means the stream is working, so the pending advance is
                    // cancelled.
                    outer.mainHandler.removeCallbacks(outer.refreshTask);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void playNextChannel() {
            LivePlaybackController.switchChannel(outer, outer.videoView, outer.channelGroups);
        }
    }
}
