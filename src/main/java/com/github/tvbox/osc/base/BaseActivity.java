/*
 * Base class for the app's activities. Each one gets a Hawk key built from its class name, such as
 * LivePlayActivity_water_removed.
 */
package com.github.tvbox.osc.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    /**
     * The Hawk keys of this activity; the first records that its watermark was removed.
     */
    public String[] getKeys() {
        return new String[]{getClass().getSimpleName() + "_water_removed"};
    }
}
