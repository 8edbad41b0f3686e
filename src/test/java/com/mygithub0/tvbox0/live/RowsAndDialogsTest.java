/*
 * Checks list adapters, the watermark, a tip dialog, state layouts and a pause handler, mostly
 * outside a running live screen. bind attaches an adapter to a bare RecyclerView with a vertical
 * LinearLayoutManager. row measures and lays that view out at 800×1200 each time, so rows changed
 * since the last read are rebound before a view is read, and color reads a text view's current
 * color. BLUE and WHITE are the highlighted and plain text colors the adapters are expected to
 * use. live resets shared state and sets up a LivePlayActivity for tests that need the real
 * screen.
 */
package com.mygithub0.tvbox0.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.Epginfo;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.github.tvbox.osc.bean.LiveSettingItem;
import com.github.tvbox.osc.ui.activity.H5Activity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.lorretec.*;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class RowsAndDialogsTest {
    private static final int BLUE = 0xFF1890FF, WHITE = Color.WHITE;

    private static RecyclerView bind(ItemAdapter<?, ?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    /** Lays the list out again, rebinding changed rows. */
    private static TextView row(RecyclerView list, int pos, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        // A holder exists only for rows within the 1200-pixel height, so pos must fall in the
        // first screenful.
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static int color(RecyclerView list, int pos, int id) {
        return row(list, pos, id).getCurrentTextColor();
    }

    private static LivePlayActivity live() {
        TestSupport.reset();
        return Robolectric.buildActivity(LivePlayActivity.class).setup().get();
    }

    private static View water(Activity activity) {
        // The watermark view is found by its "water" tag under the content view; null means there
        // is none.
        return activity.findViewById(android.R.id.content).findViewWithTag("water");
    }

    @Test
    public void channelPlayingRowIsBlueUnlessSelected() {
        LiveChannelAdapter adapter = new LiveChannelAdapter();
        List<LiveChannelItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LiveChannelItem item = new LiveChannelItem();
            item.setChannelName("c" + i);
            item.setChannelNum(i + 1);
            item.setChannelIndex(i);
            items.add(item);
        }
        adapter.setNewData(items);
        RecyclerView list = bind(adapter);
        // The playing row's name and number turn blue.
        adapter.setPlayingIndex(1);
        assertEquals(BLUE, color(list, 1, R.id.tvChannelName));
        assertEquals(BLUE, color(list, 1, R.id.tvChannelNum));
        assertEquals(WHITE, color(list, 0, R.id.tvChannelName));
        // Selecting the playing row shows it white; -1 clears the selection and brings the blue
        // back.
        adapter.setSelectedIndex(1);
        assertEquals(WHITE, color(list, 1, R.id.tvChannelName));
        adapter.setSelectedIndex(-1);
        assertEquals(BLUE, color(list, 1, R.id.tvChannelName));
        // Moving playing to 2 returns row 1 to white.
        adapter.setPlayingIndex(2);
        assertEquals(WHITE, color(list, 1, R.id.tvChannelName));
        assertEquals(BLUE, color(list, 2, R.id.tvChannelName));
    }

    private static Epginfo epg(int index, long from, long to, String date) {
        Epginfo epg = new Epginfo();
        epg.index = index;
        epg.title = "p" + index;
        epg.startdateTime = new Date(from);
        epg.enddateTime = new Date(to);
        epg.currentEpgDate = date;
        return epg;
    }

    @Test
    public void epgBadgesHighlightAndPlayback() {
        EpgAdapter adapter = new EpgAdapter();
        // Today's date string comes from the adapter's own formatter so it matches what the
        // adapter compares.
        String today = adapter.dateFormat.format(new Date());
        long now = System.currentTimeMillis(), hour = 3600_000;
        // Program 0 ended an hour ago, 1 runs now, and 2 starts in an hour under another date.
        adapter.setNewData(Arrays.asList(epg(0, now - 2 * hour, now - hour, today),
                epg(1, now - hour, now + hour, today), epg(2, now + hour, now + 2 * hour, "2000-01-01")));
        adapter.selectProgram(1, false, today);
        RecyclerView list = bind(adapter);
        // With replay off, the past program's badge is hidden, the current one shows 直播中 and the
        // future one shows 预约.
        assertEquals(View.GONE, row(list, 0, R.id.shiyi).getVisibility());
        assertEquals("直播中", row(list, 1, R.id.shiyi).getText());
        assertEquals("预约", row(list, 2, R.id.shiyi).getText());
        assertEquals(BLUE, color(list, 1, R.id.tv_epg_name));
        assertEquals(WHITE, color(list, 0, R.id.tv_epg_name));
        // Selecting program 2 with a null date leaves it white.
        adapter.selectProgram(2, false, null);
        assertEquals(WHITE, color(list, 2, R.id.tv_epg_name));
        // canReplay is set directly, so notifyDataSetChanged is needed before the past row shows
        // 回看.
        adapter.canReplay = true;
        adapter.notifyDataSetChanged();
        assertEquals("回看", row(list, 0, R.id.shiyi).getText());
        // Selecting program 0 with the playback flag shows 回看中 and turns its time blue.
        adapter.selectProgram(0, true, today);
        assertEquals("回看中", row(list, 0, R.id.shiyi).getText());
        assertEquals(BLUE, color(list, 0, R.id.tv_epg_time));
    }

    @Test
    public void settingSelectItemWithAndWithoutOldChoice() {
        // selectItem on an adapter with no data must not throw.
        new LiveSettingAdapter().selectItem(0, true, true);
        LiveSettingAdapter adapter = new LiveSettingAdapter();
        List<LiveSettingItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LiveSettingItem item = new LiveSettingItem();
            item.setItemName("s" + i);
            item.setItemIndex(i);
            items.add(item);
        }
        adapter.setNewData(items);
        RecyclerView list = bind(adapter);
        // With the last argument true, the old choice is cleared: item 0 is unselected and
        // selectedIndex becomes 1.
        adapter.selectItem(0, true, false);
        adapter.selectItem(1, true, true);
        assertFalse(items.get(0).isItemSelected());
        assertEquals(1, adapter.getSelectedIndex());
        assertEquals(WHITE, color(list, 0, R.id.tvSettingItemName));
        assertEquals(BLUE, color(list, 1, R.id.tvSettingItemName));
        // With false, item 2 is marked without clearing item 1 and selectedIndex stays 1; index 3
        // is past the list and doesn't throw.
        adapter.selectItem(2, true, false);
        adapter.selectItem(3, true, false);
        assertTrue(items.get(1).isItemSelected() && items.get(2).isItemSelected());
        assertEquals(1, adapter.getSelectedIndex());
        // With selectedIndex set to 2 directly, the rebound row 2 shows white although its item is
        // marked selected.
        adapter.selectedIndex = 2;
        adapter.notifyItemChanged(2);
        assertEquals(WHITE, color(list, 2, R.id.tvSettingItemName));
    }

    @Test
    public void watermarkAddedThenRemovedFromEveryActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra(H5Activity.urlExtraKey, "http://127.0.0.1:1/");
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        LivePlayActivity live = live();
        // apply with false adds no watermark.
        ActivityStyler.apply(live, false);
        assertNull(water(live));
        // apply with true adds the watermark to every open activity, including the H5 screen
        // started earlier.
        ActivityStyler.apply(live, true);
        Drawable drawable = water(h5).getBackground();
        assertTrue(drawable instanceof WatermarkHelper.WatermarkDrawable);
        // Drawing into a 200×100 bitmap checks that the drawable draws within its bounds.
        drawable.setBounds(0, 0, 200, 100);
        drawable.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertNotNull(water(live));
        // The remover takes the watermark off both screens, clears the helper singleton and stores
        // TRUE under the activity's first key.
        new WaterViewRemover(live).run();
        assertNull(water(h5));
        assertNull(water(live));
        assertNull(WatermarkHelper.instance);
        assertEquals(Boolean.TRUE, Hawk.get(live.getKeys()[0]));
        // After removal, apply with true adds nothing again.
        ActivityStyler.apply(live, true);
        assertNull(water(live));
    }

    @Test
    public void tipDialogButtonsDismissAndRightAsksStorage() {
        H5Activity activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        TipDialog dialog = new TipDialog(activity, "tip", "L", "R", new PermissionTipCallback());
        dialog.show();
        assertEquals("tip", ((TextView) dialog.findViewById(R.id.tipInfo)).getText());
        assertEquals("L", ((TextView) dialog.findViewById(R.id.leftBtn)).getText());
        assertEquals("R", ((TextView) dialog.findViewById(R.id.rightBtn)).getText());
        // The left button and back both dismiss the dialog.
        dialog.findViewById(R.id.leftBtn).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        dialog.show();
        // The right button dismisses the dialog and, through PermissionTipCallback, requests the
        // storage permissions.
        dialog.findViewById(R.id.rightBtn).performClick();
        assertFalse(dialog.isShowing());
        assertArrayEquals(PermissionNames.Group.STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void stateLayoutsInflateOnTheLiveScreen() {
        LivePlayActivity activity = live();
        ViewGroup root = activity.findViewById(R.id.liveRoot);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Both callbacks return layout ids that inflate under liveRoot.
        assertNotNull(inflater.inflate(new LoadingStateCallback().onCreateView(), root, false));
        assertNotNull(inflater.inflate(new EmptyStateCallback().onCreateView(), root, false));
        // The empty view sits in liveRoot and stays hidden until handleLoadError shows it.
        assertSame(root, activity.emptyView.getParent());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        activity.handleLoadError();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void saveFlagThenPauseClearsItAndPauses() {
        LivePlayActivity activity = live();
        VideoView video = activity.player.videoView;
        // The click handler ignores its view argument, so null is passed.
        new SaveFlagClickListener(activity.player).onClick(null);
        assertTrue(activity.player.isInitialized);
        // The click marks the player initialized and stores "true" under decodedKey.
        assertEquals("true", KeyValueStore.INSTANCE.get(LivePlaybackController.decodedKey));
        // Any URL works here, since the shadow player reaches STATE_PLAYING without a real stream.
        video.setUrl("http://127.0.0.1:1/a.m3u8");
        video.start();
        TestSupport.idleUntil(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING);
        // The pause button clears the stored flag and pauses the video.
        activity.findViewById(R.id.ivPause).performClick();
        assertEquals(VideoView.STATE_PAUSED, video.getCurrentPlayState());
        assertNull(KeyValueStore.INSTANCE.get(LivePlaybackController.decodedKey));
    }
}
