/*
 * Drives ApiConfig against a MockWebServer whose dispatcher returns the body stored in pages for
 * the request path, or a 404 if none is stored. Every listener callback is recorded in heard as
 * "ok" or as the error message. Each test stores pages, calls load to point ApiConfig at a source
 * URL, waits on the main looper until heard reaches an expected size, and then checks the sites,
 * the resolved live URL and the messages. The play helper starts LivePlayActivity on a source
 * saved in Hawk, clicks the only channel and returns what the video view plays. miTv first wires a
 * binder for the MainActivity service and then calls play.
 */
package com.mygithub0.tvbox0.live;

import static com.mygithub0.tvbox0.live.TestSupport.idleUntil;
import static com.mygithub0.tvbox0.live.TestSupport.playingUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.SourceBean;
import com.github.tvbox.osc.startup.CharDecoder;
import com.github.tvbox.osc.startup.TextDecoder;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.gsoft.mitv.MainActivity;
import com.lorretec.ApiConfig;
import com.lorretec.LivePlaybackController;
import com.lorretec.P2pServiceManager;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndStreamsTest {
    private final MockWebServer web = new MockWebServer();
    /**
     * A concurrent map is needed because the dispatcher reads it on the server's thread while
     * tests write to it on the test thread.
     */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Tests index into heard by callback order, so heard.get(1) is the second callback across all
     * loads in a test, not the second of one load.
     */
    private final List<String> heard = new ArrayList<>();
    private final ApiConfig.ConfigLoadListener listener = new ApiConfig.ConfigLoadListener() {
        public void onSuccess() {
            heard.add("ok");
        }

        public void onError(String msg) {
            heard.add(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        web.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                String body = pages.get(r.getPath());
                // A path with no stored page answers 404, so a test can make a fetch fail just by
                // not storing that page.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        web.start();
    }

    @After
    public void tearDown() throws Exception {
        web.shutdown();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + web.getPort() + path;
    }

    private static String cfg(String key, String live) {
        // Builds a config with one site (name "One", api "a") and one live entry; key and live are
        // inserted without escaping, so they must not contain quotes.
        return "{\"sites\":[{\"key\":\"" + key + "\",\"name\":\"One\",\"api\":\"a\"}],\"lives\":[{\"url\":\"" + live + "\"}]}";
    }

    /**
     * heardAfter is the total size heard must reach, counting earlier callbacks, not the number of
     * new ones; 0 returns at once so the state can be checked before any reply is handled.
     */
    private void load(String url, int heardAfter) {
        // The listener is set on every call so it is in place again after a test clears
        // ApiConfig.instance.
        ApiConfig.get().liveListener = listener;
        ApiConfig.get().selectLiveUrlAndLoad(TestSupport.source("s", url));
        if (heardAfter > 0) {
            idleUntil(() -> heard.size() == heardAfter);
        }
    }

    @Test
    public void configKeepsSitesAndResolvesLiveUrl() {
        pages.put("/c/cfg", cfg("k1", "./live.m3u"));
        load(url("/c/cfg"), 1);
        SourceBean s = ApiConfig.get().getSource("k1");
        assertEquals("k1 One a", s.getKey() + " " + s.getName() + " " + s.getApi());
        // The relative "./live.m3u" resolves against the config URL's directory: /c/cfg gives
        // /c/live.m3u.
        assertEquals(url("/c/live.m3u"), ApiConfig.get().liveUrl);
        assertEquals(List.of("ok"), heard);
    }

    @Test
    public void listIsItsOwnLiveUrlAndFailuresReachListener() throws Exception {
        // A body starting with #EXTM3U is a playlist rather than a config, so the source URL
        // itself becomes liveUrl.
        pages.put("/l.m3u", "#EXTM3U\n");
        load(url("/l.m3u"), 1);
        assertEquals(url("/l.m3u"), ApiConfig.get().liveUrl);
        pages.put("/bad", "{bad");
        load(url("/bad"), 2);
        // Only 7 characters are compared, the six-character prefix plus its newline, because the
        // parser's text after it isn't fixed.
        assertEquals("解析配置失败\n", heard.get(1).substring(0, 7));
        // Binding port 0 and closing it at once leaves a port with no listener, so the next fetch
        // is refused.
        ServerSocket free = new ServerSocket(0);
        free.close();
        load("http://127.0.0.1:" + free.getLocalPort() + "/x", 3);
        // The full message is the fetch prefix, a newline, and OkHttp's connection exception text
        // for that port.
        assertEquals("拉取配置失败\nFailed to connect to /127.0.0.1:" + free.getLocalPort(), heard.get(2));
    }

    @Test
    public void cachedConfigIsHandledFirstUntilAReplyIsHandled() {
        pages.put("/cfg", cfg("k", "./a.m3u"));
        load(url("/cfg"), 1);
        // Clearing the instance makes the next load start over, so a.m3u can only come from what
        // the first load kept.
        ApiConfig.instance = null;
        pages.put("/cfg", cfg("k", "./b.m3u"));
        load(url("/cfg"), 0);
        // The kept config is applied before the network reply, so the old a.m3u shows first even
        // though the server now serves b.m3u.
        assertEquals(url("/a.m3u"), ApiConfig.get().liveUrl);
        // Three callbacks: one from the first load, then one each for the kept config and the
        // fresh reply of the second load.
        idleUntil(() -> heard.size() == 3);
        assertEquals(url("/b.m3u"), ApiConfig.get().liveUrl);
        // Once a reply has been handled, a further load does not apply the kept config first, so
        // liveUrl stays null until the reply arrives.
        ApiConfig.get().liveUrl = null;
        load(url("/cfg"), 0);
        assertNull(ApiConfig.get().liveUrl);
        idleUntil(() -> heard.size() == 4);
    }

    @Test
    public void miGooPlaysSpiderResultOnlyWithItsSource() throws Exception {
        // Reads the private static shortTable by reflection so the channel and site key are built
        // with the same decoders the code under test uses.
        Field f = LivePlaybackController.class.getDeclaredField("shortTable");
        f.setAccessible(true);
        short[] t = (short[]) f.get(null);
        String channel = "flag" + CharDecoder.decode(t, 32, 2, 1196) + "id1";
        pages.put("/cfg", cfg(TextDecoder.decode(t, 34, 17, 2795), "./live.m3u"));
        // With a config holding that site key, the flagged channel plays the spider result "id1".
        assertEquals("id1", play("/cfg", channel, true));
        TestSupport.reset();
        // After reset, the playlist is loaded directly with no config sites, so nothing plays;
        // plays=false makes play drain the executor before reading.
        assertNull(play("/live.m3u", channel, false));
    }

    @Test
    public void miTvPlaysServiceUrlOrOriginalWhenSwitchFails() throws Exception {
        ServiceController<MainActivity> service = Robolectric.buildService(MainActivity.class).create();
        try {
            // With the service's real binder, the mitv channel plays a loopback URL on port 9002
            // that keeps the path /xyz.
            assertEquals("http://127.0.0.1:9002/xyz", miTv(service.get().onBind(new Intent())));
        } finally {
            service.destroy();
        }
        // A plain Binder can't serve the switch, so the original URL plays and a toast reports the
        // failed connection to that loopback port.
        assertEquals("mitv://host:1/xyz", miTv(new Binder()));
        assertEquals("Failed to connect to /127.0.0.1:9002", TestSupport.toastText());
    }

    private String miTv(IBinder binder) throws Exception {
        TestSupport.reset();
        // A new manager replaces the singleton so no binding from an earlier call carries over.
        P2pServiceManager.InstanceHolder.instance = new P2pServiceManager();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands this binder to any bindService call for MainActivity's component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainActivity.class), binder);
        return play("/live.m3u", "mitv://host:1/xyz", true);
    }

    /** Starts the live screen on the source, clicks the only channel and returns what it plays. */
    private String play(String source, String channel, boolean plays) throws Exception {
        // The playlist always has one group G with one channel C whose URL is channel; the source
        // may be another path, such as /cfg, that points here.
        pages.put("/live.m3u", "#EXTM3U\n#EXTINF:-1 group-title=\"G\",C\n" + channel + "\n");
        Hawk.put("live_source_url_current", TestSupport.source("s", url(source)));
        try (ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class).setup()) {
            LivePlayActivity a = c.get();
            RecyclerView list = a.findViewById(R.id.channelList);
            idleUntil(() -> list.getChildCount() > 0);
            list.getChildAt(0).performClick();
            if (!plays) {
                // When nothing should play, the player's executor is shut down and awaited so
                // queued work has finished and the null read next is final rather than early.
                a.player.executor.shutdown();
                a.player.executor.awaitTermination(5, TimeUnit.SECONDS);
            }
            // When plays is false, this wait ends at once.
            idleUntil(() -> !plays || playingUrl(a.player.videoView) != null);
            return playingUrl(a.player.videoView);
        }
    }
}
