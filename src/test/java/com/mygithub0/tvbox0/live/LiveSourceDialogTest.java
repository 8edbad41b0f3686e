/*
 * Exercises LiveSourceDialog as opened from the live screen's source button. The saved history is
 * kept in Hawk under HIST and the chosen source under CUR. open resets shared state, stores the
 * given history, starts LivePlayActivity and takes the latest dialog. row idles the main looper
 * and then reads a view from the holder at an adapter position, which is null until that row is
 * laid out. Tests cover adding with trimming and replacement by URL, picking (which saves, fetches
 * and restarts the screen), deleting along with the cache entry, copying, opening the local page
 * in H5Activity, and the storage permission button.
 */
package com.mygithub0.tvbox0.live;

import static com.mygithub0.tvbox0.live.TestSupport.source;
import static com.mygithub0.tvbox0.live.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.bean.LiveSourceBean;
import com.github.tvbox.osc.ui.activity.H5Activity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.lorretec.KeyValueStore;
import com.lorretec.LiveSourceDialog;
import com.lorretec.PermissionNames;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LiveSourceDialogTest {
    static final String HIST = "live_source_url_history", CUR = "live_source_url_current";
    /**
     * This address is only saved, shown and compared; no test fetches it.
     */
    static final String URL = "http://127.0.0.1:9/a.m3u";
    ActivityController<LivePlayActivity> c;

    @After
    public void close() {
        // c is null if open failed before the activity was built.
        if (c != null) c.close();
    }

    /** Launches the live screen with this history and opens the dialog from its menu button. */
    private LiveSourceDialog open(LiveSourceBean... history) {
        TestSupport.reset();
        // Stored as an ArrayList rather than the immutable List.of result.
        Hawk.put(HIST, new ArrayList<>(List.of(history)));
        c = Robolectric.buildActivity(LivePlayActivity.class).setup();
        c.get().findViewById(R.id.btnSource).performClick();
        // Idles so the dialog's list is bound before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveSourceDialog) ShadowDialog.getLatestDialog();
    }

    private View row(LiveSourceDialog d, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = d.recyclerView.findViewHolderForAdapterPosition(position);
        // Returns null when no holder exists for that position, that is, when the row isn't laid
        // out.
        return h == null ? null : h.itemView.findViewById(id);
    }

    private void add(LiveSourceDialog d, String name, String url) {
        d.nameInput.setText(name);
        d.urlInput.setText(url);
        d.findViewById(R.id.btnAdd).performClick();
    }

    private static String names(List<LiveSourceBean> list) {
        return list.stream().map(LiveSourceBean::getSourceName).collect(Collectors.joining(","));
    }

    @Test
    public void addTrimsSavesScrollsToRowAndReplacesSameUrl() {
        // Thirty old sources fill more than a screen, so the new source at index 30 lies
        // off-screen unless the list scrolls to it.
        LiveSourceBean[] old = new LiveSourceBean[30];
        for (int i = 0; i < 30; i++) old[i] = source("S" + i, "u" + i);
        LiveSourceDialog d = open(old);
        // The URL is padded with spaces to check that it is trimmed before saving.
        add(d, "Home", " " + URL + " ");
        // row 30 is laid out only once the list has scrolled to it
        assertEquals("Home\n" + URL, ((TextView) row(d, 30, R.id.tvName)).getText().toString());
        List<LiveSourceBean> saved = Hawk.get(HIST);
        assertEquals(URL, saved.get(30).getSourceUrl());
        // Adding the same trimmed URL under another name replaces entry 30 in place, so the size
        // stays 31.
        add(d, "Again", " " + URL);
        saved = Hawk.get(HIST);
        assertEquals(31, saved.size());
        assertEquals("Again", saved.get(30).getSourceName());
        // A blank URL toasts and adds nothing to the adapter.
        add(d, "X", " ");
        assertEquals("请输入直播源地址！", toastText());
        assertEquals(31, d.adapter.getItemCount());
    }

    @Test
    public void pickSavesLoadsAndRestartsTheLiveScreen() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued "#EXTM3U" reply answers the fetch of the picked source.
        server.enqueue(new MockResponse().setBody("#EXTM3U"));
        String url = server.url("/p.m3u").toString();
        LiveSourceDialog d = open(source("A", URL), source("P", url));
        // Clicking row 1's name picks source P.
        row(d, 1, R.id.tvName).performClick();
        assertEquals(url, Hawk.<LiveSourceBean>get(CUR).getSourceUrl());
        assertFalse(d.isShowing());
        // Waits up to 10 s for the picked source's path to be requested.
        assertEquals("/p.m3u", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // After picking, the screen finishes and starts LivePlayActivity again.
        assertTrue(c.get().isFinishing());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        server.shutdown();
    }

    @Test
    public void deleteRemovesThatRowItsCacheAndCurrentOnlyIfPicked() {
        LiveSourceBean b = source("B", "u2");
        // B2 and b share URL u2, but only b becomes current.
        LiveSourceDialog d = open(source("A", "u1"), source("B2", "u2"), b);
        // KeyValueStore entries are keyed by source URL; only u2's entry should go.
        KeyValueStore.INSTANCE.put("u1", "x");
        KeyValueStore.INSTANCE.put("u2", "y");
        Hawk.put(CUR, b);
        // Deleting row 2, the current source, removes it, clears CUR and drops u2's entry while
        // u1's stays.
        row(d, 2, R.id.tvDel).performClick();
        assertEquals("A,B2", names(d.adapter.getData()));
        assertEquals("A,B2", names(Hawk.get(HIST)));
        assertFalse(Hawk.contains(CUR));
        assertNull(KeyValueStore.INSTANCE.get("u2"));
        assertEquals("x", KeyValueStore.INSTANCE.get("u1"));
        Hawk.put(CUR, source("B2", "u2"));
        // Deleting A while B2 is current leaves CUR untouched.
        row(d, 0, R.id.tvDel).performClick();
        assertEquals("B2", names(Hawk.get(HIST)));
        assertEquals("B2", Hawk.<LiveSourceBean>get(CUR).getSourceName());
    }

    @Test
    public void copyPutsTrimmedUrlOnClipboard() {
        // The stored URL keeps its spaces; the copy must trim them.
        LiveSourceDialog d = open(source("A", " " + URL + " "));
        row(d, 0, R.id.tvCopy).performClick();
        ClipboardManager cm = c.get().getSystemService(ClipboardManager.class);
        assertEquals(URL, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is waited for rather than read at once, since it may appear only after the
        // looper runs.
        TestSupport.idleUntil(() -> "已复制".equals(toastText()));
    }

    @Test
    public void openStartsH5WithLocalAddressWhichLoadsAndCloses() {
        LiveSourceDialog d = open();
        d.findViewById(R.id.btnOpen).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        String url = i.getStringExtra(H5Activity.urlExtraKey);
        // The started H5 intent carries the dialog's own address, a loopback URL with a port and a
        // trailing slash.
        assertEquals(d.address.getValue(), url);
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/"));
        // h is built with the intent and loads its URL; e, built without the extra, loads nothing.
        try (ActivityController<H5Activity> h = Robolectric.buildActivity(H5Activity.class, i).setup();
             ActivityController<H5Activity> e = Robolectric.buildActivity(H5Activity.class).setup()) {
            assertEquals(url, shadowOf(h.get().webView).getLastLoadedUrl());
            h.get().closeButton.performClick();
            assertTrue(h.get().isFinishing());
            assertNull(shadowOf(e.get().webView).getLastLoadedUrl());
        }
    }

    @Test
    public void permissionButtonHidesOnlyWhenStorageGranted() {
        String[] storage = PermissionNames.Group.STORAGE;
        // Storage is denied first so the first click has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        LiveSourceDialog d = open();
        d.floatView.performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
        // Each -1 is PackageManager.PERMISSION_DENIED.
        c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        // After denial the button stays visible and no toast appears.
        assertEquals(View.VISIBLE, d.floatView.getVisibility());
        assertNull(toastText());
        // Once storage is granted, a click hides the button and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        d.floatView.performClick();
        assertEquals(View.GONE, d.floatView.getVisibility());
        assertEquals("已获得存储权限,按钮已经被隐藏", toastText());
    }
}
