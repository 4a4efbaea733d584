/*
 * Robolectric tests of the first dashboard as the app builds it. They cover its toolbar title and
 * the absent Up arrow, the grid's card count, columns and first cards, and the share action's
 * chooser. They also cover the landscape column count, the adapter's release on destroy, and
 * clicks at positions outside the class list.
 */
package com.FenneTra.Woodworking.Projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static RecyclerView grid(final Dashboard_000 activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void opensWithTitledToolbarAndGridOfCards() {
        // setup() runs create, start and resume and makes the window visible, so the grid is laid
        // out and has view holders.
        final Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();

        final Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Woodworking Projects", toolbar.getTitle().toString());
        // Masking with DISPLAY_HOME_AS_UP gives 0 when the Up arrow is off, which the base
        // setContentView sets from isParentReachable().
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        final RecyclerView grid = grid(activity);
        // The count comes from the provider's class names.
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        final View card = grid.findViewHolderForAdapterPosition(1).itemView;
        // Position 1 is the second card, so its title is the second entry of the titles array.
        assertEquals("Birdhouse", ((TextView) card.findViewById(R.id.item_title)).getText().toString());
        final ImageView image = card.findViewById(R.id.item_image);
        // The image is still the placeholder ColorDrawable that onBindViewHolder sets.
        assertTrue(image.getDrawable() instanceof ColorDrawable);
        assertTrue(image.getHeight() > 0);
        // The laid-out image keeps a 3:1 width-to-height ratio within 0.1, and the height check
        // above guards the division.
        assertEquals(3.0, image.getWidth() / (double) image.getHeight(), 0.1);
    }

    @Test
    public void shareActionOpensChooserWithAppNameAndStoreLink() {
        final Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();

        // The result is true because onOptionsItemSelected handles the share id.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_share));

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in its EXTRA_INTENT extra.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text is the app name, a space, then the store page link ending in the package name.
        assertEquals("Woodworking Projects https://play.google.com/store/apps/details?id=com.FenneTra.Woodworking.Projects",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // The example of ColumnGridLayoutManager's comment: 1080 px upright width, 4 spans, 1600 px view.
    @Test
    @Config(qualifiers = "w1600dp-h1080dp-land-mdpi")
    public void landscapeAdaptsColumnsToUprightWidth() {
        // At mdpi one dp is one pixel, so the grid spans the full 1600 px width.
        final Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();

        final RecyclerView grid = grid(activity);
        assertEquals(1600, grid.getWidth());
        // Landscape gives six columns, against four in the portrait test.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Attached again, the grid keeps its count.
        final ViewGroup parent = (ViewGroup) grid.getParent();
        final int index = parent.indexOfChild(grid);
        parent.removeView(grid);
        parent.addView(grid, index);
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void closingDropsTheAdapter() {
        final ActivityController<Dashboard_000> controller = Robolectric.buildActivity(Dashboard_000.class).setup();
        final RecyclerView grid = grid(controller.get());
        assertNotNull(grid.getAdapter());

        // Runs the activity to destroyed, after which the grid must no longer hold an adapter.
        controller.pause().stop().destroy();

        assertNull(grid.getAdapter());
    }

    @Test
    public void itemOutsideTheClassesStartsNothing() {
        final Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();
        final RecyclerView.ViewHolder holder = grid(activity).findViewHolderForAdapterPosition(0);

        // Position 24 is one past the last of the 24 cards, and the test expects such a click to
        // start nothing.
        activity.onItemClick(holder.itemView, 24, 24, ((ItemViewHolder) holder).binding);
        // A holder being laid out or removed has no adapter position.
        activity.onItemClick(holder.itemView, RecyclerView.NO_POSITION, RecyclerView.NO_ID,
                ((ItemViewHolder) holder).binding);

        // Neither click may have started any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
