/*
 * Scrolls the dialog's recycler view to the index held in an IntHolder and does nothing when the
 * view is null.
 */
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
        KtChecks.checkParamNotNull(dialog, "this$0");
        KtChecks.checkParamNotNull(index, "$index");
        TvRecyclerView recyclerView = dialog.recyclerView;
        if (recyclerView != null) {
            // element is read when the task runs, not when it is created, so any later change to
            // the holder is the one used.
            recyclerView.scrollToPosition(index.element);
        }
    }
}
