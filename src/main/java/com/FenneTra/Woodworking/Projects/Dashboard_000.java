/*
 * Root dashboard screen whose grid items each open another activity named in a string array
 * resource. Most overrides return fixed values that configure the inherited dashboard: layout,
 * decoration, ads, toolbar and analytics. Item clicks arrive through the view holder and are
 * mapped by adapter position to a class name. When shared elements are on, the click path also
 * pairs item views with transition names that depend on the target's app bar layout. It then
 * starts the target and resets the shared NavigationState fields.
 */
package com.FenneTra.Woodworking.Projects;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenneTra.Woodworking.Projects.databinding.DashboardItemBinding;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_000 extends DashboardActivity implements ItemBindingProvider, OnItemViewClickListener {

    /**
     * Constant true, so isRootDashboard reports this screen as the root.
     */
    private static final boolean          rootDashboard              = true;

    /**
     * Shared by every instance and created lazily in getItemBindingUtils.
     */
    private static DashboardItemBindingUtils itemBindingUtils;

    /**
     * Static cache, so the parent check is done at most once across all instances.
     */
    private static AndromoActivity.CachedFlag parentSettings         =
            new AndromoActivity.CachedFlag();

    /**
     * CLEAR_TOP brings an existing instance forward and drops the activities above it instead of
     * stacking a new copy.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, Dashboard_000.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private boolean enabledFlag = true;

    private boolean pendingFlag = true;

    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    unbindDrawables(viewGroup.getChildAt(i));
                }
                viewGroup.removeAllViews();
            }
        }
    }

    @Override
    protected DashboardAdapter createAdapter() {
        // This activity serves as both the item binding provider and the click listener for the
        // adapter.
        return new DashboardAdapter(this, this, "3:1");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Dashboard_000_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    @Override
    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    /**
     * The cast throws ClassCastException when the binding is not a DashboardItemBinding.
     */
    public DashboardItemBinding getBinding(ViewDataBinding viewDataBinding) {
        return DashboardItemBinding.class
                .cast(viewDataBinding);
    }

    @Override
    public String[] getClassNamesArray(final Context context) {
        // Item positions index this array, which onItemClick reads again.
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    public Class<DashboardItemBinding> getItemBindingClass() {
        return DashboardItemBinding.class;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils =
                    new DashboardItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getShowAdsOnDashboard() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isHiddenActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // With isRootDashboard returning true this returns false; otherwise the cached result is
        // computed on the first call and reused afterwards.
        if (!isRootDashboard()) {
            if (!parentSettings.computed) {
                parentSettings.value = !"none".equals("material") ||
                        NavigationUtils.getParentActivityIntent(this) != null;
                parentSettings.computed = true;
            }
            return parentSettings.value;
        }
        return false;
    }

    @Override
    protected boolean isRootDashboard() {
        return rootDashboard;
    }

    @Override
    protected boolean isShareActionEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Dashboard_000_activity_title);
    }

    /**
     * Turns a clicked position into the class name at that index, prepares shared-element data
     * when enabled and starts that activity.
     */
    public void onItemClick(final View view, final int position, final long itemId,
                            final ViewDataBinding viewDataBinding) {
        final String[] classes =
                getResources().getStringArray(R.array.activity_000_classes);
        // Positions outside the class array, such as NO_POSITION, start nothing.
        if (position >= 0 && position < classes.length) {
            final String className = classes[position];
            if (sharedElementsEnabled) {
                // The app bar layout of the target activity decides which shared elements fit
                final int appBarLayout = LayoutUtils.resolveThemeAttribute(
                        LayoutUtils.getThemeForClassName(this, className), R.attr.app_bar_layout);
                boolean noImage = true;
                boolean collapsing;
                // Collapsing with no image sets collapsing and noImage; collapsing with image sets
                // only collapsing; standard with no image sets only noImage; any other layout sets
                // neither.
                switch (appBarLayout) {
                    case R.layout.collapsing_app_bar_no_image:
                        collapsing = true;
                        break;
                    case R.layout.collapsing_app_bar_with_image:
                        collapsing = true;
                        noImage = false;
                        break;
                    case R.layout.standard_app_bar_no_image:
                        collapsing = false;
                        break;
                    default:
                        collapsing = false;
                        noImage = false;
                        break;
                }
                final DashboardItemBinding binding = (DashboardItemBinding) viewDataBinding;
                final CardView itemRoot = binding.itemRoot;
                if (itemRoot != null) {
                    // Adding the item id makes each card's transition name unique within the grid.
                    ViewCompat.setTransitionName(itemRoot, "item_root_" + itemId);
                }
                final ImageView itemImage = binding.itemImage;
                if (itemImage != null) {
                    ViewCompat.setTransitionName(itemImage, "item_image_" + itemId);
                }
                final View statusBar = findViewById(android.R.id.statusBarBackground);
                final View navigationBar = findViewById(android.R.id.navigationBarBackground);
                final List<Pair<View, String>> sharedElements = new ArrayList<>(8);
                if (itemImage != null) {
                    // The image goes to "activity_image" only when it is not a plain color and the
                    // target's app bar has an image; otherwise it goes to "app_bar_layout".
                    sharedElements.add(Pair.<View, String>create(itemImage,
                            !(itemImage.getDrawable() instanceof ColorDrawable) && !noImage
                                    ? "activity_image" : "app_bar_layout"));
                }
                final TextView itemTitle = binding.itemTitle;
                if (itemTitle != null) {
                    ViewCompat.setTransitionName(itemTitle, "item_title_" + itemId);
                    // The title is matched to the collapsing toolbar or to the plain toolbar,
                    // depending on the target's app bar.
                    sharedElements.add(Pair.<View, String>create(itemTitle,
                            collapsing ? "collapsing_toolbar" : "toolbar"));
                }
                // The system bar backgrounds and the inherited toolbar are added whether or not
                // the item views exist.
                sharedElements.add(Pair.<View, String>create(statusBar, "android:status:background"));
                sharedElements.add(Pair.<View, String>create(navigationBar, "android:navigation:background"));
                sharedElements.add(Pair.<View, String>create(toolbar, "toolbar"));
                sharedElements.toArray(new Pair[sharedElements.size()]);
            }
            // The target starts even when shared elements are disabled.
            NavigationUtils.startActivity(this, className);
            NavigationState.shown = false;
            NavigationState.count = 0;
        }
    }

    @Override
    public void onItemClick(final View view, final ItemViewHolder viewHolder) {
        // The adapter position can be NO_POSITION during layout changes; the range check in the
        // other overload filters it out.
        onItemClick(view, viewHolder.getAdapterPosition(), viewHolder.getItemId(),
                viewHolder.binding);
    }

    @Override
    protected void setContentView() {
        // Inherited setup calls this to pick the vertical dashboard layout.
        setContentView(R.layout.material_dashboard_vertical_main);
    }
}
