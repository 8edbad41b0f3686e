/*
 * Puts the app's singletons and the Robolectric shadows into a known state, and reads what the
 * player and toasts were given. reset() clears ApiConfig.instance, calls
 * KeyValueStore.INSTANCE.delete(null, null), gives every media source a fixed MediaInfo and
 * switches the device to Wi-Fi. idleUntil drives the main looper while background work posts back
 * to it. playingUrl and mediaPlayerGiven read private fields of BaseVideoView and
 * AndroidMediaPlayer by reflection, so renaming those fields turns them into AssertionErrors.
 */
package com.mygithub0.tvbox0.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.bean.LiveSourceBean;
import com.lorretec.ApiConfig;
import com.lorretec.KeyValueStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.BaseVideoView;

/** Shared steps of the tests: the app's singletons outlive a test, so each test starts with reset(). */
public final class TestSupport {
    public static void reset() {
        ApiConfig.instance = null;
        KeyValueStore.INSTANCE.delete(null, null);
        // MediaInfo(1000, 0) is a 1000 ms duration with no preparation delay; ShadowMediaPlayer
        // rejects a data source it has no info for, so any URL the tests play needs this provider.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        wifi();
    }

    /** Puts the device on Wi-Fi, as a TV box is: on the default mobile network the VideoView does not start. */
    public static void wifi() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi type, subtype 0, available and connected; only the active network info is
        // replaced.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        // 500 rounds with a 20 ms sleep each is the 10 s limit, not counting the time spent
        // idling. The condition is tested after each idle, so work that is already queued passes
        // in the first round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The sleep lets background threads post their results to the main looper before
                // the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The latest toast's text: a plain toast's, or the message view of utilcodex's toast. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom view is read from that view's android.R.id.message; otherwise the
        // shadow's recorded text is used.
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The URL last handed to the VideoView. */
    public static String playingUrl(BaseVideoView<?> videoView) {
        try {
            // getDeclaredField is looked up on BaseVideoView.class itself, because it sees only
            // fields declared by that exact class, not by the subclass passed in.
            Field field = BaseVideoView.class.getDeclaredField("mUrl");
            field.setAccessible(true);
            return (String) field.get(videoView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the VideoView's media player itself was given this URL (not only the VideoView's field). */
    public static boolean mediaPlayerGiven(BaseVideoView<?> videoView, String url) {
        try {
            Field player = BaseVideoView.class.getDeclaredField("mMediaPlayer");
            Field media = AndroidMediaPlayer.class.getDeclaredField("mMediaPlayer");
            player.setAccessible(true);
            media.setAccessible(true);
            // Null before the VideoView has created a player, which gives false.
            Object current = player.get(videoView);
            // DataSource.toDataSource(url) builds the same key the shadow records for
            // setDataSource(String), so equals compares the URLs. The cast assumes the player is
            // an AndroidMediaPlayer.
            return current != null && DataSource.toDataSource(url).equals(shadowOf((MediaPlayer) media.get(current)).getDataSource());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static LiveSourceBean source(String name, String url) {
        LiveSourceBean bean = new LiveSourceBean();
        bean.setSourceName(name);
        bean.setSourceUrl(url);
        bean.setUniKey(name + url);
        return bean;
    }
}
