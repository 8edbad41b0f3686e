package com.lorretec;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ScrollToPositionRunnable implements Runnable {
    public final LiveSourceDialog dialog;
    public final IntHolder index;

    public ScrollToPositionRunnable(LiveSourceDialog liveSourceDialog, IntHolder indexHolder) {
        this.dialog = liveSourceDialog;
        this.index = indexHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LiveSourceDialog liveSourceDialog = this.dialog;
        IntHolder indexHolder = this.index;
        KtChecks.checkParamNotNull(liveSourceDialog, "this$0");
        KtChecks.checkParamNotNull(indexHolder, "$index");
        TvRecyclerView tvRecyclerView = liveSourceDialog.recyclerView;
        if (tvRecyclerView != null) {
            tvRecyclerView.scrollToPosition(indexHolder.element);
        }
    }
}
