/*
 * Feeds the dashboard grid. The item count comes from the provider's class names and the titles
 * come from the activity_000_titles array by position, while inflating, binding and clicks go to
 * the provider. Every bound image is a fresh ColorDrawable whose intrinsic size is the W:H ratio,
 * so the card image takes that shape.
 */
package com.FenneTra.Woodworking.Projects;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * One card per class name of the provider: its title over a plain placeholder image whose size
 * has the given "W:H" ratio.
 */
public class DashboardAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final Activity activity;

    private final ItemBindingProvider provider;

    private final String[] titles;

    private final int itemCount;

    private final int imageWidth;

    private final int imageHeight;

    public DashboardAdapter(final Activity activity, final ItemBindingProvider provider,
                            final String imageAspectRatio) {
        this.activity = activity;
        this.provider = provider;
        // Titles are read by position, so this array needs at least as many entries as the
        // provider has class names, or onBindViewHolder throws.
        titles = activity.getResources().getStringArray(R.array.activity_000_titles);
        itemCount = provider.getClassNamesArray(activity).length;
        // Example: "4:3" gives width 4 and height 3. A ratio without a colon makes ratio[1] throw,
        // and a non-numeric part throws NumberFormatException.
        final String[] ratio = imageAspectRatio.split(":");
        imageWidth = Integer.parseInt(ratio[0]);
        imageHeight = Integer.parseInt(ratio[1]);
        // Stable ids keep each item's transition names apart.
        setHasStableIds(true);
    }

    /**
     * A plain colour has no size of its own: this one has the ratio's.
     */
    private Drawable createPlaceholder() {
        // A new drawable is made on every call, so no two cards share one drawable.
        return new ColorDrawable(ContextCompat.getColor(activity, R.color.item_placeholder)) {
            @Override
            public int getIntrinsicWidth() {
                return imageWidth;
            }

            @Override
            public int getIntrinsicHeight() {
                return imageHeight;
            }
        };
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, which stays stable because the count is fixed at
        // construction.
        return position;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(
                provider.getItemBindingUtils().inflate(activity.getLayoutInflater(), parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The holder is passed rather than a position, since RecyclerView reuses one
                // holder for many positions over time.
                provider.onItemClick(view, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        provider.getItemBindingUtils().bind(holder.binding, titles[position], createPlaceholder());
    }
}
