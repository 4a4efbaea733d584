/*
 * Builds the dashboard screen. onCreate has the subclass inflate its layout through the
 * no-argument setContentView, then sets up the RecyclerView with id recycler_view with a
 * ColumnGridLayoutManager of getLayoutColumns() columns, even spacing around every card, and the
 * subclass's adapter. The layout must contain that RecyclerView, because it is used without a null
 * check.
 */
package com.FenneTra.Woodworking.Projects;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A toolbar over a grid of items, one per class name of the dashboard.
 */
public abstract class DashboardActivity extends AndromoActivity {

    protected abstract DashboardAdapter createAdapter();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract int getLayoutColumns();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract void setContentView();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, which finds nothing until the layout is inflated.
        setContentView();
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getLayoutColumns()));
        // Half the spacing on each side of a card makes the whole spacing between two cards.
        final int halfSpacing = Math.round(getDecorationSize() * getResources().getDisplayMetrics().density / 2);
        // Example: 8 dp at density 2 gives halfSpacing round(8 × 2 / 2) = 8 px on every side, so
        // 16 px between neighbours and 8 px at the grid's edges.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                                       final RecyclerView.State state) {
                outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
            }
        });
        recyclerView.setAdapter(createAdapter());
    }
}
