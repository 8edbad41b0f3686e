/*
 * Runs the live app under Robolectric against a real source URL. It stores the URL in Hawk as the
 * current live source, then builds and sets up LivePlayActivity. It drives the main looper by hand
 * between short sleeps so background loading can finish. It then prints the channel groups, clicks
 * the first channel row and reports the player state, the empty view and the latest toast.
 */
package com.mygithub0.tvbox0.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveSourceBean;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * The app's start under Robolectric (see README): mvn test -Dtest=StartApp -Dlive.url=URL.
 * Starts LivePlayActivity with the live source URL as the current source, plays the first channel
 * and prints what the screen shows and the player's state.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String url = System.getProperty("live.url");
        // Every data source reports a 1000 ms duration with no preparation delay, so the shadow
        // player can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TestSupport.wifi();
        LiveSourceBean source = new LiveSourceBean();
        source.setSourceName("start");
        source.setSourceUrl(url);
        source.setUniKey(url);
        // Stored before the activity is built, so the value is already there during its setup.
        Hawk.put("live_source_url_current", source);
        try (ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class).setup()) {
            LivePlayActivity activity = c.get();
            // Up to 100 rounds of 100 ms, about 10 s, ending once loading hides or the empty view
            // shows. The sleep lets background threads progress, and idle then runs what they
            // posted to the main looper.
            for (int i = 0; i < 100 && activity.loadingView.getVisibility() == View.VISIBLE
                    && activity.emptyView.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Source: " + url);
            for (LiveChannelGroup group : activity.channelGroupList) {
                System.out.println("Group: " + group.getGroupName());
                for (LiveChannelItem item : group.getLiveChannels()) {
                    System.out.println("  " + item.getChannelNum() + " " + item.getChannelName() + "  " + item.getUrl());
                }
            }
            RecyclerView channels = activity.findViewById(R.id.channelList);
            // getChildCount counts only rows laid out in the view, so nothing is clicked when none
            // were laid out.
            if (channels.getChildCount() > 0) {
                channels.getChildAt(0).performClick();
                // A fixed 20 rounds, about 2 s, with no early exit.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // getDeclaredField with setAccessible reads the field even when it is not public;
                // a missing field throws and fails the test.
                Field field = BaseVideoView.class.getDeclaredField("mUrl");
                field.setAccessible(true);
                System.out.println("Playing: " + activity.player.channelNameText.getText()
                        + " -> " + field.get(activity.player.videoView)
                        + " (player state " + activity.player.videoView.getCurrentPlayState()
                        + ", playing: " + activity.player.videoView.isPlaying() + ")");
            }
            if (activity.emptyView.getVisibility() == View.VISIBLE) {
                System.out.println("Screen: empty view shown");
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                // A toast can have no view, and then the text Robolectric recorded for the latest
                // toast is printed instead.
                TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
                System.out.println("Toast: " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
            }
        }
    }
}
