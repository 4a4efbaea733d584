/*
 * Robolectric tests of how AspectRatioImageView measures itself. The helpers build the view from
 * attributes: the given matchDimension, recycler_view as the reference view and a width ratio of
 * 0.5. They give it a drawable of a set intrinsic size and measure it with exact specs. The tests
 * compare the measured size first with the drawable's ratio, then with the bound a sized ancestor
 * of that id imposes.
 */
package com.FenneTra.Woodworking.Projects;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The intrinsic sizes are set explicitly so the drawable has a known ratio to match.
     */
    private static ShapeDrawable drawable(final int width, final int height) {
        final ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private AspectRatioImageView view(final String matchDimension, final int drawableWidth,
                                      final int drawableHeight) {
        final AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.matchDimension, matchDimension)
                .addAttribute(R.attr.referenceView, "@id/recycler_view")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build());
        view.setImageDrawable(drawable(drawableWidth, drawableHeight));
        return view;
    }

    private static void measure(final AspectRatioImageView view, final int width, final int height) {
        // Both specs are EXACTLY, so any measured size that differs from the given one comes from
        // the view itself.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    // The examples of the view's comments. No ancestor has the reference id, so no bound applies.
    @Test
    public void sizesItselfToTheDrawablesRatio() {
        final AspectRatioImageView matchWidth = view("width", 200, 100);
        // A 2:1 drawable matched to the width of 300 gives a height of 300 × 100 / 200 = 150.
        measure(matchWidth, 300, 300);
        assertEquals(300, matchWidth.getMeasuredWidth());
        assertEquals(150, matchWidth.getMeasuredHeight());

        final AspectRatioImageView matchBoth = view("width|height", 100, 200);
        // A 1:2 drawable in a 300 by 300 box keeps the height of 300 and gets a width of 300 × 100
        // / 200 = 150.
        measure(matchBoth, 300, 300);
        assertEquals(150, matchBoth.getMeasuredWidth());
        assertEquals(300, matchBoth.getMeasuredHeight());

        // In a window the search ends at the root, still with no bound.
        activity.setContentView(matchWidth);
        // The view is measured again once it is attached to the activity's window.
        measure(matchWidth, 300, 300);
        assertEquals(150, matchWidth.getMeasuredHeight());
    }

    // A reference view 400 wide, a width ratio of 0.5 and 20 of padding give a limit of 180.
    @Test
    public void referenceViewBoundsTheSize() {
        final FrameLayout reference = new FrameLayout(activity);
        // The id matches the referenceView attribute, so this frame is the ancestor the view looks
        // for.
        reference.setId(R.id.recycler_view);
        reference.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        final AspectRatioImageView view = view("width|height", 100, 100);
        view.setPadding(10, 0, 10, 0);
        reference.addView(view);

        measure(view, 300, 300);

        // The width is 400 × 0.5 = 200.
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(180, view.getMeasuredHeight());
    }
}
