/*
 * Launches LivePlayActivity through Robolectric's setup() and checks its first screen: the video
 * view is inflated, the loading view is visible, and the newest dialog is a LiveSourceDialog.
 */
package com.mygithub0.tvbox0.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.lorretec.LiveSourceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsWithItsLayoutAndAsksForASource() {
        // Try-with-resources closes the controller when the test ends.
        try (ActivityController<LivePlayActivity> c = Robolectric.buildActivity(LivePlayActivity.class).setup()) {
            LivePlayActivity activity = c.get();
            assertNotNull(activity.findViewById(R.id.videoView));
            assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
            // instanceof is false for null, so this also fails when no dialog was shown at all.
            assertTrue(ShadowDialog.getLatestDialog() instanceof LiveSourceDialog);
        }
    }
}
