/*
 * Grid layout manager that widens its span count so columns keep roughly the width they would have
 * at the screen width. When attached to a RecyclerView it keeps a weak reference to it and
 * recomputes the span count from the constructor's base count. If the view hasn't been laid out
 * yet, a one-shot global layout listener repeats the recalculation once a width exists. Detaching
 * clears the reference, so later calls return the count they are given.
 */
package com.FenneTra.Woodworking.Projects;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** GridLayoutManager that adjusts its span count so the column width stays close to the base column width. */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * One-shot listener that redoes the span calculation after the RecyclerView's first layout,
     * when its width is known.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(final RecyclerView recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Before Jelly Bean only the older method name exists; removing the listener first
            // makes it run just once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            final GridLayoutManager layoutManager =
                    (GridLayoutManager) recyclerView.getLayoutManager();
            // The search starts from the given span count, so an update never goes below it.
            layoutManager.setSpanCount(calculateSpanCount(baseSpanCount));
        }
    }

    /**
     * Mirror of the span count last set, updated by setSpanCount.
     */
    protected int                 spanCount;

    /** The span count given to the constructor, from which every recalculation starts. */
    protected final int           baseSpanCount;

    /**
     * Weak, so the manager does not keep a detached RecyclerView alive; it starts empty until
     * attachment.
     */
    protected WeakReference<RecyclerView> recyclerViewRef =
            new WeakReference<RecyclerView>(null);

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        baseSpanCount = spanCount;
    }

    /**
     * Returns the given count unchanged when no view is attached, when its width is still zero or
     * when adaptive columns are off.
     */
    protected final int calculateSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) {
            return spanCount;
        }

        // Width zero means no layout yet; a listener is added to retry, and each such call adds
        // another one.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        final Context context = recyclerView.getContext();
        if (LayoutUtils.usesAdaptiveColumns(context)) {
            final int recyclerViewWidth = recyclerView.getWidth();
            // The target column width is the screen width split into the base count, e.g. 1080 / 4
            // = 270.
            final int baseColumnWidth = LayoutUtils.getScreenWidth(context) / spanCount;

            final int maxSpanCount = 9;
            int bestScore = Integer.MAX_VALUE;
            int bestSpanCount = spanCount;
            int prevScore = Integer.MAX_VALUE;
            int currentScore;
            int currentSpanCount;
            int columnWidth;

            // Tries counts from spanCount up to spanCount + 8, keeping the one whose column width
            // is closest to the target and stopping once the gap grows. Example: width 1920,
            // target 270: 4 gives gap 210, 5 gives 114, 6 gives 50, 7 gives 4, 8 gives 30, which
            // is larger, so the loop breaks and 7 wins.
            for (int i = 0; i < maxSpanCount; i++) {
                currentSpanCount = spanCount + i;
                columnWidth = recyclerViewWidth / currentSpanCount;
                currentScore = Math.abs(columnWidth - baseColumnWidth);
                if (currentScore < bestScore) {
                    bestScore = currentScore;
                    bestSpanCount = currentSpanCount;
                } else if (currentScore > prevScore) {
                    break;
                }
                prevScore = currentScore;
            }
            return bestSpanCount;
        } else {
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        // The reference must be set before calculating, or the calculation returns the base count
        // unchanged.
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        setSpanCount(calculateSpanCount(baseSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference stops the manager from measuring a view that is no longer
        // attached.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step with the grid's count.
        this.spanCount = spanCount;
    }
}
