/*
 * Runs LivePlayActivity against one MockWebServer that answers every path with the current body
 * after waiting on gate, so tests can swap the playlist and hold replies back. load sets the body,
 * starts the screen and waits until the loading view is gone and the HTTP pool has stayed idle for
 * several checks. rows, row and playing then read the lists and the URL given to the player. Tests
 * cover listing, switching channels by click, listener calls and remote keys, retry and hide
 * timers, a locked group behind a password dialog, refused lists, cached-then-fresh lists and p2p
 * links through a local service.
 */
package com.mygithub0.tvbox0.live;

import static com.mygithub0.tvbox0.live.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.forcetech.service.P2PService;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.lorretec.ApiConfig;
import com.lorretec.ExtResultFetcher;
import com.lorretec.HttpHelper;
import com.lorretec.LivePasswordDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {
    /**
     * Three channels in two groups: News holds N1 and N2, and Movies holds M1, so channel numbers
     * run 1 to 3 across groups.
     */
    static final String NEWS = "#EXTM3U\n" + ch("News", "N1") + ch("News", "N2") + ch("Movies", "M1");
    final MockWebServer server = new MockWebServer();
    final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * Volatile because the dispatcher reads body and gate on the server's thread; a gate with
     * count 0 lets replies through at once, and a count of 1 holds them until countDown.
     */
    volatile String body;
    volatile CountDownLatch gate = new CountDownLatch(0);
    ActivityController<LivePlayActivity> controller;

    static String ch(String group, String name) {
        return "#EXTINF:-1 group-title=\"" + group + "\"," + name + "\nhttp://127.0.0.1/" + name + "\n";
    }

    @Before
    public void setUp() throws Exception {
        reset();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Every reply waits here; tearDown counts down first so a held request can't block
                // the server shutdown.
                gate.await();
                return new MockResponse().setBody(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        gate.countDown();
        // controller is never null here because every test reaches start, either through load or
        // directly.
        controller.destroy();
        server.shutdown();
    }

    LivePlayActivity start() {
        if (controller != null) {
            // The previous screen is destroyed before a new one starts so two activities never
            // load at once.
            controller.destroy();
        }
        // The source path is /live.m3u, but the dispatcher ignores the path and always returns
        // body.
        Hawk.put("live_source_url_current", source("s", server.url("/live.m3u").toString()));
        controller = Robolectric.buildActivity(LivePlayActivity.class).setup();
        return controller.get();
    }

    LivePlayActivity load(String m3u) {
        body = m3u;
        LivePlayActivity a = start();
        // until shown and the fetches (the cached reply first, then the fresh one) have all answered
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpHelper.executor;
        int[] quiet = {0};
        // quiet counts consecutive checks with no active pool thread and drops to 0 on any active
        // one; the wait ends when it reaches 4 with the loading view gone, so the counts
        // 1,2,3,0,1,2,3,4 end on the eighth check.
        idleUntil(() -> a.loadingView.getVisibility() == View.GONE
                && (pool.getActiveCount() == 0 ? ++quiet[0] : (quiet[0] = 0)) > 3);
        return a;
    }

    /** The rows of a list as "number name" (channels) or "name" (groups). */
    static String rows(LivePlayActivity a, int list) {
        RecyclerView view = a.findViewById(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView num = view.getChildAt(i).findViewById(R.id.tvChannelNum);
            // Group rows have no tvChannelNum, so their text comes from tvGroupName and has no
            // number prefix.
            TextView name = view.getChildAt(i).findViewById(num == null ? R.id.tvGroupName : R.id.tvChannelName);
            out.append(num == null ? "" : num.getText() + " ").append(name.getText()).append(';');
        }
        return out.toString();
    }

    View row(LivePlayActivity a, int list, int i) {
        // Idles first so pending layout and adapter updates show in the child views.
        looper.idle();
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    static void playing(LivePlayActivity a, String name) {
        // Waits until the media player has been given that channel's URL.
        idleUntil(() -> mediaPlayerGiven(a.player.videoView, "http://127.0.0.1/" + name));
    }

    @Test
    public void loadShowsGroupsAndChannelsOrToastsWhenEmpty() {
        LivePlayActivity a = load(NEWS);
        assertEquals("News;Movies;", rows(a, R.id.groupList));
        // Only the first group's channels are shown after loading.
        assertEquals("1 N1;2 N2;", rows(a, R.id.channelList));
        assertEquals(View.VISIBLE, a.menuView.getVisibility());
        assertNull(toastText());
        // An empty playlist toasts and leaves both lists empty.
        a = load("#EXTM3U\n");
        assertNotNull(toastText());
        assertEquals("", rows(a, R.id.groupList) + rows(a, R.id.channelList));
    }

    @Test
    public void playAndSwitchChannels() {
        // Gives every media source a one-hour duration so the shadow player can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        LivePlayActivity a = load(NEWS);
        var l = a.player.liveControlListener;
        row(a, R.id.channelList, 1).performClick();
        playing(a, "N2");
        // The playing row's name turns blue.
        assertEquals(0xFF1890FF, ((TextView) row(a, R.id.channelList, 1).findViewById(R.id.tvChannelName)).getCurrentTextColor());
        assertEquals(View.VISIBLE, a.player.channelNameText.getVisibility());
        // The channel name label hides after 5 seconds.
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.player.channelNameText.getVisibility());
        // An empty group is inserted after News, so next from N2 skips it and lands on M1.
        a.channelGroupList.add(1, new LiveChannelGroup());
        l.playNextChannel();
        playing(a, "M1");
        // The empty group is removed so list rows match NEWS again.
        a.channelGroupList.remove(1);
        row(a, R.id.channelList, 0).performClick();
        playing(a, "N1");
        // Previous from the first channel does not wrap: it toasts and N1 stays current.
        l.playPreviousChannel();
        assertNotNull(toastText());
        assertEquals("N1", a.player.currentChannel.getChannelName());
        // State -1 moves on to the next channel at once.
        l.onPlayStateChanged(-1);
        playing(a, "N2");
        // State 1 starts a 30-second timer: at 29999 ms N2 is still current, and one more
        // millisecond switches to M1.
        l.onPlayStateChanged(1);
        looper.idleFor(Duration.ofMillis(29999));
        assertEquals("N2", a.player.currentChannel.getChannelName());
        looper.idleFor(Duration.ofMillis(1));
        playing(a, "M1");
        l.onPlayStateChanged(1);
        // State 3 arriving after 1 cancels that timer, so M1 is still current after 60 s.
        l.onPlayStateChanged(3);
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals("M1", a.player.currentChannel.getChannelName());
        // a fetch that fails (no source of that key) moves on, as a failed stream does
        row(a, R.id.channelList, 0).performClick();
        playing(a, "N1");
        new ExtResultFetcher(a.player, null, "f", "i").run();
        playing(a, "N2");
    }

    @Test
    public void remoteSwitchesChannelsAndShowsMenuOnceTheMenuHides() {
        ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        LivePlayActivity a = load(NEWS);
        // The menu hides 5 s after a channel starts.
        row(a, R.id.channelList, 0).performClick();
        playing(a, "N1");
        looper.idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.menuView.getVisibility());
        // With the menu hidden, DPAD_DOWN goes to the next channel and DPAD_UP to the previous
        // one.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        playing(a, "N2");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        playing(a, "N1");
        // DPAD_CENTER brings the menu back.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, a.menuView.getVisibility());
    }

    @Test
    public void passwordGroupAsksUnlocksAndPlaysSelectedOnBack() {
        // Kids_1234 becomes group 2, the locked one, and K1 becomes channel 4.
        LivePlayActivity a = load(NEWS + ch("Kids_1234", "K1"));
        // no row focused: back plays the first row of the shown list
        row(a, R.id.groupList, 2).performClick();
        LivePasswordDialog dialog = (LivePasswordDialog) ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        // Back closes the password dialog.
        assertFalse(dialog.isShowing());
        playing(a, "N1");
        // With a channel row focused, back plays that row, here N2.
        row(a, R.id.channelList, 1).requestFocus();
        row(a, R.id.groupList, 2).performClick();
        ((LivePasswordDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        playing(a, "N2");
        // A wrong password toasts and keeps the News channels listed.
        enter(a, "12");
        assertEquals("密码错误", toastText());
        assertEquals("1 N1;2 N2;", rows(a, R.id.channelList));
        enter(a, "1234");
        // The right password opens the group and lists K1 numbered 4.
        assertEquals("4 K1;", rows(a, R.id.channelList));
    }

    void enter(LivePlayActivity a, String password) {
        row(a, R.id.groupList, 2).performClick();
        LivePasswordDialog dialog = (LivePasswordDialog) ShadowDialog.getLatestDialog();
        dialog.passwordInput.setText(password);
        dialog.findViewById(R.id.inputSubmit).performClick();
        // Idles so the toast and the list update happen before the caller checks them.
        looper.idle();
    }

    @Test
    public void refusedListToastsAndShowsEmptyView() throws Exception {
        // A closed port makes the fetch of the config's live list be refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String live = "http://127.0.0.1:" + closed.getLocalPort() + "/l.m3u";
        // The body is a config whose only live URL points at the closed port; liveUrl is still set
        // to it even though that fetch fails.
        LivePlayActivity a = load("{\"sites\":[],\"lives\":[{\"url\":\"" + live + "\"}]}");
        idleUntil(() -> a.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(live, ApiConfig.get().liveUrl);
        assertNotNull(toastText());
    }

    @Test
    public void nextStartShowsCachedListThenFreshOne() {
        load(NEWS);
        // The closed gate holds the fresh reply, so the restarted screen shows only the cached
        // list at first.
        gate = new CountDownLatch(1);
        body = NEWS + ch("Fresh", "F1");
        // Clearing the instance makes the restart load as a new launch would.
        ApiConfig.instance = null;
        LivePlayActivity a = start();
        looper.idle();
        assertEquals("News;Movies;", rows(a, R.id.groupList));
        // Picks N2 in the cached list before the fresh list arrives.
        row(a, R.id.channelList, 1).performClick();
        // Releases the held reply so the fresh list with the Fresh group can load.
        gate.countDown();
        idleUntil(() -> rows(a, R.id.groupList).equals("News;Movies;Fresh;"));
        // the channel picked in the cached list is found again in the fresh one
        a.player.liveControlListener.playNextChannel();
        playing(a, "M1");
    }

    @Test
    public void forceTvChannelPlaysThroughLocalService() {
        App app = App.instance;
        ServiceController<P2PService> service = Robolectric.buildService(P2PService.class).create();
        // Robolectric hands the P2PService binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, P2PService.class),
                service.get().onBind(new Intent()));
        LivePlayActivity a = load("#EXTM3U\n#EXTINF:-1,P\np2p://host:1234/abc\n");
        row(a, R.id.channelList, 0).performClick();
        // The p2p link plays as a loopback URL on port 9906 that keeps the path /abc.
        idleUntil(() -> "http://127.0.0.1:9906/abc".equals(playingUrl(a.player.videoView)));
        service.destroy();
    }
}
