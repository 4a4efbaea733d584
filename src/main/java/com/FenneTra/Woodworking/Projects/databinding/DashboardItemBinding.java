/*
 * Binding of one dashboard card. inflate builds dashboard_item without attaching it to the parent,
 * since RecyclerView attaches item views itself, and the constructor picks the image and title
 * views out of the result by id.
 */
package com.FenneTra.Woodworking.Projects.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneTra.Woodworking.Projects.R;

/**
 * The binding of dashboard_item.xml, written as the binding compiler would make it.
 */
public class DashboardItemBinding extends ViewDataBinding {

    public final CardView itemRoot;

    public final ImageView itemImage;

    public final TextView itemTitle;

    protected DashboardItemBinding(final View root) {
        super(root);
        // The layout's root must be a CardView, or this cast throws.
        itemRoot = (CardView) root;
        itemImage = root.findViewById(R.id.item_image);
        itemTitle = root.findViewById(R.id.item_title);
    }

    public static DashboardItemBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        return new DashboardItemBinding(inflater.inflate(R.layout.dashboard_item, parent, false));
    }
}
