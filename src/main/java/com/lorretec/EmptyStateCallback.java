/*
 * LoadSir state callback that inflates the empty-state layout resource as its view.
 */
package com.lorretec;

import com.kingja.loadsir.callback.Callback;
import com.mygithub0.tvbox0.live.R;

public class EmptyStateCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.loadsir_empty_layout;
    }
}
