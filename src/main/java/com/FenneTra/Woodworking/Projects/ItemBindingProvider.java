package com.FenneTra.Woodworking.Projects;

import android.content.Context;

/**
 * Gives a dashboard's items: the class each one opens, and how its view is made and filled.
 */
public interface ItemBindingProvider extends OnItemViewClickListener {

    String[] getClassNamesArray(Context context);

    ItemBindingUtils getItemBindingUtils();
}
