/*
 * LoadSir state callback that inflates the loading layout resource as its view.
 */
package com.lorretec;

import com.kingja.loadsir.callback.Callback;
import com.mygithub0.tvbox0.live.R;

public class LoadingStateCallback extends Callback {
    @Override
    public int onCreateView() {
        return R.layout.loadsir_loading_layout;
    }
}
