/*
 * Callback for a tap on a grid item, given the tapped view and the holder bound to it.
 */
package com.FenneTra.Woodworking.Projects;

import android.view.View;

public interface OnItemViewClickListener {

    void onItemClick(View view, ItemViewHolder viewHolder);
}
