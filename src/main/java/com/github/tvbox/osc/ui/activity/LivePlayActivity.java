/*
 * onCreate wires the video view, a LiveController and the LivePlaybackController. It then loads
 * the source saved in Hawk through ApiConfig, or opens LiveSourceDialog to pick one. ApiConfig
 * reports back to onSuccess, which fetches its liveUrl, or to onError, which shows a toast and the
 * empty view. liveCallback splits an M3U reply into groups and posts them to channelData, which a
 * LivePlayChangeObserver watches. Picking a group may first ask for its password, and accepted
 * positions are kept in unlockedGroups. Picking a channel records it and hands the item to the
 * player. The menu hides five seconds after it is shown.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveSourceBean;
import com.github.tvbox.osc.player.controller.LiveController;
import com.lorretec.ApiConfig;
import com.lorretec.CallResult;
import com.lorretec.EmptyStateCallback;
import com.lorretec.ItemAdapter;
import com.lorretec.ItemViewHolder;
import com.lorretec.LiveChannelAdapter;
import com.lorretec.LivePasswordDialog;
import com.lorretec.LivePlayChangeObserver;
import com.lorretec.LivePlayErrorHandler;
import com.lorretec.LivePlaybackController;
import com.lorretec.LiveSourceDialog;
import com.lorretec.LoadingStateCallback;
import com.lorretec.M3uParser;
import com.lorretec.PauseClickListener;
import com.lorretec.RequestCallback;
import com.lorretec.HttpHelper;
import com.mygithub0.tvbox0.live.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The live screen: loads the current source's channel list, shows it in the menu and plays channels.
 */
public class LivePlayActivity extends BaseActivity implements ApiConfig.ConfigLoadListener {
    /**
     * Static, so it outlives this activity instance. It is -1 until a channel is played, then the
     * position passed to playChannel within the shown group's list.
     */
    public static int channelIndex = -1;
    /**
     * The same list object is given to the player and to groupAdapter, so all three see later
     * changes.
     */
    public final ArrayList<LiveChannelGroup> channelGroupList = new ArrayList<>();
    /**
     * Holds group positions, not groups: selectGroup checks the position it is given against this
     * set.
     */
    public final Set<Integer> unlockedGroups = new HashSet<>();
    /**
     * Bound to the main looper, so menuTimeoutRunnable touches views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LiveChannelAdapter channelAdapter = new LiveChannelAdapter();
    public final LivePlaybackController player = new LivePlaybackController();
    public final MutableLiveData<List<LiveChannelGroup>> channelData = new MutableLiveData<>();
    public ItemAdapter<LiveChannelGroup, ItemViewHolder> groupAdapter;
    public View menuView;
    public RecyclerView channelList;
    public View loadingView;
    public View emptyView;
    /**
     * showChannelList posts this five seconds after each time the menu is shown.
     */
    public final Runnable menuTimeoutRunnable = () -> menuView.setVisibility(View.GONE);

    /**
     * Parses an M3U reply into groups and hands them to the observer of channelData.
     */
    public final RequestCallback liveCallback = new RequestCallback() {
        @Override
        public void onSuccess(CallResult<String> response) {
            ArrayList<LiveChannelGroup> groups = new ArrayList<>();
            String title = "";
            // Non-null only between an #EXTINF line and the URL that follows it. It is reset after
            // use, so a second URL line without a new #EXTINF is skipped.
            String name = null;
            int number = 0;
            // Splits on \n only; the trim then strips the trailing \r that CRLF files leave on
            // each line.
            for (String line : response.body.split("\n")) {
                line = line.trim();
                if (line.startsWith("#EXTINF")) {
                    title = M3uParser.matchGroup1(line, M3uParser.groupTitlePattern);
                    name = M3uParser.matchGroup1(line, M3uParser.namePattern);
                } else if (name != null && !line.isEmpty() && !line.startsWith("#")) {
                    LiveChannelGroup group = findGroup(groups, title);
                    LiveChannelItem item = new LiveChannelItem();
                    item.setChannelName(name);
                    item.setUrl(line);
                    // The pre-increment makes numbers start at 1 and run on across groups: the
                    // third URL gets 3 whichever group it joins.
                    item.setChannelNum(++number);
                    // Read before the add, so it is the item's 0-based place in its group.
                    item.setChannelIndex(group.getLiveChannels().size());
                    group.getLiveChannels().add(item);
                    name = null;
                }
            }
            // LiveData.setValue asserts the main thread, so this reply has to arrive on it.
            channelData.setValue(groups);
        }
    };

    /**
     * The group of this title, added when new; a title "Name_password" carries its password.
     */
    public static LiveChannelGroup findGroup(ArrayList<LiveChannelGroup> groups, String title) {
        // Splits at the last underscore: "News_1234" gives name News and password 1234, "A_B_C"
        // gives A_B and C, and "Sports" gives Sports with an empty password. "News_" gives News
        // with an empty password, so it joins the group titled "News". A null title throws here.
        int split = title.lastIndexOf('_');
        String name = split < 0 ? title : title.substring(0, split);
        String password = split < 0 ? "" : title.substring(split + 1);
        for (LiveChannelGroup group : groups) {
            // A match needs both name and password, so News_1 and News_2 become two separate
            // groups, both named News.
            if (group.getGroupName().equals(name) && group.getGroupPassword().equals(password)) {
                return group;
            }
        }
        LiveChannelGroup group = new LiveChannelGroup();
        group.setGroupName(name);
        group.setGroupPassword(password);
        // New groups are appended, so groups keep the order in which they first appear in the
        // list.
        groups.add(group);
        return group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        VideoView videoView = findViewById(R.id.videoView);
        LiveController controller = new LiveController(this);
        // Every controller callback goes to the playback controller. It is set before the view is
        // attached, so input never meets a null listener.
        controller.listener = player.liveControlListener;
        controller.findViewById(R.id.ivPause).setOnClickListener(new PauseClickListener(videoView));
        videoView.setVideoController(controller);
        player.videoView = videoView;
        // Assigns the list object itself, so groups added to channelGroupList later are visible to
        // the player.
        player.channelGroups = channelGroupList;
        player.channelNameText = findViewById(R.id.tvChannel);
        player.controlsView = controller;
        player.overlayView = controller.overlayView;
        // Two worker threads owned by this activity; onDestroy stops them.
        player.executor = Executors.newFixedThreadPool(2);

        menuView = findViewById(R.id.menuView);
        groupAdapter = new ItemAdapter<LiveChannelGroup, ItemViewHolder>(R.layout.item_live_group, channelGroupList) {
            @Override
            public void convert(ItemViewHolder helper, LiveChannelGroup item) {
                ((TextView) helper.getView(R.id.tvGroupName)).setText(item.getGroupName());
            }
        };
        // -1 shows the group's channels without starting playback.
        groupAdapter.setOnItemClickListener((adapter, view, position) -> selectGroup(position, -1));
        channelAdapter.setOnItemClickListener((adapter, view, position) -> playChannel(position));
        bindList(R.id.groupList, groupAdapter);
        channelList = bindList(R.id.channelList, channelAdapter);
        // The focused channel row (the remote's cursor) is the selected channel that LivePasswordDialog plays on back.
        menuView.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            // Only direct children of channelList count. Focus on a group row or a button gives -1
            // and leaves the selection alone.
            int position = newFocus != null && newFocus.getParent() == channelList ? channelList.getChildAdapterPosition(newFocus) : -1;
            // Skips the update when focus lands on the row that is already selected.
            if (position >= 0 && position != channelAdapter.selectedIndex) {
                channelAdapter.setSelectedIndex(position);
            }
        });
        findViewById(R.id.btnSource).setOnClickListener(v -> new LiveSourceDialog(this).show());

        ViewGroup root = findViewById(R.id.liveRoot);
        // Both state views are added after the layout's own children, so they are drawn on top of
        // it. The loading view starts visible and the empty view starts hidden.
        loadingView = getLayoutInflater().inflate(new LoadingStateCallback().onCreateView(), root, false);
        emptyView = getLayoutInflater().inflate(new EmptyStateCallback().onCreateView(), root, false);
        emptyView.setVisibility(View.GONE);
        root.addView(loadingView);
        root.addView(emptyView);
        // The observer is tied to this activity's lifecycle: it gets values only while the
        // activity is started and is removed when it is destroyed.
        channelData.observe(this, new LivePlayChangeObserver(this));

        // Must be set before selectLiveUrlAndLoad, which passes the current liveListener to its
        // callback. ApiConfig is a singleton, so the latest registration replaces earlier ones.
        ApiConfig.get().liveListener = this;
        // Defaults to null, so with no saved source the user is asked to choose one instead of a
        // load starting.
        LiveSourceBean current = Hawk.get("live_source_url_current", null);
        if (current != null) {
            ApiConfig.get().selectLiveUrlAndLoad(current);
        } else {
            new LiveSourceDialog(this).show();
        }
    }

    public RecyclerView bindList(int id, ItemAdapter adapter) {
        // Gives the list a vertical LinearLayoutManager and the adapter, and returns it so the
        // caller can keep a reference.
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onSuccess() {
        // Fetches the liveUrl that ApiConfig.handleResult just set: either the config's first
        // lives entry or the source URL itself.
        HttpHelper.get(ApiConfig.get().liveUrl, new LivePlayErrorHandler(this));
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        handleLoadError();
    }

    /**
     * Shows the group's channels and plays the channel at that position when it is not negative;
     * a group with a password asks for it first, until it is unlocked.
     */
    public void selectGroup(int group, int channel) {
        // group must be a valid position in channelGroupList, or get throws
        // IndexOutOfBoundsException.
        LiveChannelGroup channelGroup = channelGroupList.get(group);
        // An empty password means the group is open. A locked group returns here without changing
        // the channel list, and GroupPasswordListener carries the group and channel to the dialog.
        if (!channelGroup.getGroupPassword().isEmpty() && !unlockedGroups.contains(group)) {
            LivePasswordDialog dialog = new LivePasswordDialog(this);
            dialog.setOnListener(new GroupPasswordListener(this, group, channel));
            dialog.show();
            return;
        }
        channelAdapter.setNewData(channelGroup.getLiveChannels());
        // Recomputed after the data swap, so a row is selected within the new list.
        keepSelectedRow();
        // channel indexes the newly shown group's list.
        if (channel >= 0) {
            playChannel(channel);
        }
    }

    public void playChannel(int position) {
        // position indexes the group last shown. The static index and the adapter's playing mark
        // are updated before playback is requested.
        channelIndex = position;
        channelAdapter.setPlayingIndex(position);
        player.play(getChannel(position));
    }

    /**
     * While the menu shows, a channel row stays selected, so that back in LivePasswordDialog has one to
     * play: the focused row, or else the first row of the shown list.
     */
    public void keepSelectedRow() {
        View focused = channelList.getFocusedChild();
        // getChildLayoutPosition returns -1 for a child that is not laid out, and max clamps that
        // to row 0.
        channelAdapter.setSelectedIndex(focused == null ? 0 : Math.max(0, channelList.getChildLayoutPosition(focused)));
    }

    public LiveChannelItem getChannel(int position) {
        // Throws IndexOutOfBoundsException for a position outside the shown group's list.
        return (LiveChannelItem) channelAdapter.getData().get(position);
    }

    public static String[] getPasswordParts(LivePlayActivity activity) {
        // No master password is shipped: only a group's own password unlocks it.
        return new String[]{"", ""};
    }

    /**
     * Holds the activity, the group position and the channel to play, so the password dialog's
     * callback can reopen that selection.
     */
    public static class GroupPasswordListener implements LivePasswordDialog.Listener {
        public final LivePlayActivity activity;
        public final int groupIndex;
        public final int channelIndex;

        public GroupPasswordListener(LivePlayActivity activity, int groupIndex, int channelIndex) {
            this.activity = activity;
            this.groupIndex = groupIndex;
            this.channelIndex = channelIndex;
        }
    }

    public void refreshChannelGroups() {
        groupAdapter.setNewData(channelGroupList);
        // With no groups, the channel list gets a fresh empty list. Otherwise the first group's
        // channels are shown, whichever group was shown before.
        channelAdapter.setNewData(channelGroupList.isEmpty() ? new ArrayList<>() : channelGroupList.get(0).getLiveChannels());
    }

    public void onChannelsLoaded() {
        finishLoading();
    }

    public void finishLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showChannelList() {
        refreshChannelGroups();
        // After the refresh the list shows group 0, so the selection is recomputed against it.
        keepSelectedRow();
        menuView.setVisibility(View.VISIBLE);
        // Cancelling first makes each show restart the five-second timeout instead of stacking
        // hides.
        handler.removeCallbacks(menuTimeoutRunnable);
        handler.postDelayed(menuTimeoutRunnable, 5000);
    }

    /**
     * While the menu is hidden, up and down go to the controller, which plays the previous or next channel,
     * and OK or menu shows the menu again; while it shows, keys move through its lists.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (menuView.getVisibility() != View.VISIBLE) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Both key-down and key-up go to the controller, which acts only on key-down.
                    return player.controlsView.dispatchKeyEvent(event);
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MENU:
                    // Only key-down opens the menu; the matching key-up falls through to the
                    // default dispatch.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        showChannelList();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // While the menu is showing, every key takes the default path, so focus moves through its
        // lists.
        return super.dispatchKeyEvent(event);
    }

    public void handleLoadError() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before stopping the workers. shutdownNow interrupts running tasks
        // and drops queued ones.
        player.videoView.release();
        player.executor.shutdownNow();
    }
}
