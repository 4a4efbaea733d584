/*
 * Inflates and fills the dashboard card binding for the adapter. inflate makes a
 * DashboardItemBinding, and bind casts back to that type, so bind must only get bindings made
 * here; it sets the title text and the image drawable.
 */
package com.FenneTra.Woodworking.Projects;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.FenneTra.Woodworking.Projects.databinding.DashboardItemBinding;

public class DashboardItemBindingUtils implements ItemBindingUtils {

    @Override
    public ViewDataBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        return DashboardItemBinding.inflate(inflater, parent);
    }

    @Override
    public void bind(final ViewDataBinding viewDataBinding, final String title, final Drawable image) {
        final DashboardItemBinding binding = (DashboardItemBinding) viewDataBinding;
        binding.itemTitle.setText(title);
        binding.itemImage.setImageDrawable(image);
    }
}
