/*
 * Base class for helpers that each lay out one contiguous run of adapter positions during a
 * VirtualLayoutManager pass. Subclasses supply the item count, space calculation and layout steps
 * through the abstract hooks. The bound positions live in range, which starts as the shared (-1,
 * -1) marker and changes only through setRange, where its length is checked against getItemCount.
 */
package com.lorretec;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.LinkedList;

public abstract class BaseLayoutHelper {

    public static final Range<Integer> DEFAULT_RANGE;

    static {
        Comparable comparable = Integer.MIN_VALUE;
        Integer num = Integer.MAX_VALUE;
        if (comparable == null) {
            throw new IllegalArgumentException("lower must not be null");
        } else if (num == null) {
            throw new IllegalArgumentException("upper must not be null");
        } else if (comparable.compareTo(num) <= 0) {
            DEFAULT_RANGE = new Range<>(-1, -1);
        } else {
            throw new IllegalArgumentException("lower must be less than or equal to upper");
        }
    }

    @NonNull
    public Range<Integer> range;

    public BaseLayoutHelper() {
        this.range = DEFAULT_RANGE;
        new LinkedList<>();
    }

    public abstract int computeSpace(int offset, boolean isLayoutEnd, boolean useAnchor, @NonNull LayoutManagerHelper layoutHelperFinder);

    public abstract int getItemCount();

    public abstract boolean isFixedLayout();

    public abstract void layout(RecyclerView.Recycler recycler, RecyclerView.State state, int startPosition, int endPosition, int scrolled, @NonNull LayoutManagerHelper layoutHelperFinder);

    public abstract void layoutAll(RecyclerView.Recycler recycler, RecyclerView.State state, @NonNull LayoutManagerHelper layoutHelperFinder);

    /**
     * Optional hook with an empty default, so subclasses override it only when they need work
     * after layout.
     */
    public void afterLayout(RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState, @NonNull LayoutManagerHelper layoutHelperFinder) {
    }

    public abstract void onLayoutEnd(@NonNull LayoutManagerHelper layoutHelperFinder);

    public abstract void onLayoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.AnchorInfoWrapper anchorInfoWrapper, LayoutChunkResult layoutChunkResult, @NonNull LayoutManagerHelper layoutHelperFinder);

    /**
     * Bounds are inclusive, so start 3 and end 7 require getItemCount() to return 5, otherwise
     * ChildCountMismatchException is thrown; (-1, -1) resets to DEFAULT_RANGE, and unchanged
     * bounds keep the existing Range object.
     */
    public void setRange(int start, int end) {
        if (end < start) {
            throw new IllegalArgumentException("end should be larger or equeal then start position");
        } else if (start == -1 && end == -1) {
            this.range = DEFAULT_RANGE;
        } else {
            int count = end - start;
            if (count + 1 != getItemCount()) {
                StringBuilder sb = StringHelper.newBuilder("ItemCount mismatch when range: ");
                sb.append(this.range.toString());
                sb.append(" childCount: ");
                sb.append(getItemCount());
                throw new ChildCountMismatchException(sb.toString());
            } else if (start != this.range.lower.intValue() || end != this.range.upper.intValue()) {
                this.range = new Range<>(start, end);
            }
        }
    }
}
