/*
 * Base for the app's screens that turns a layout's toolbar into the action bar and adds a share
 * action. Subclasses answer the abstract questions. setContentView inflates the layout, then looks
 * up the toolbar and installs it only when isToolbarEnabled() is true and the layout has one,
 * showing Up as isParentReachable() says. onCreateOptionsMenu adds the share item when
 * isShareActionEnabled() is true, and onOptionsItemSelected turns a tap on that item into a
 * chooser for a plain-text send.
 */
package com.FenneTra.Woodworking.Projects;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toolbar;

/**
 * Base of the app's activities: sets the toolbar up as the action bar, with the Up arrow when a
 * parent is reachable and the share action when it is enabled.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * A flag that is computed once and then kept.
     */
    public static class CachedFlag {
        /**
         * Both fields start false, so value means something only once computed has been set.
         */
        public boolean computed;
        public boolean value;
    }

    /**
     * Stays null when the layout has no view with id toolbar, which is why setToolbarTitle checks
     * it.
     */
    protected Toolbar toolbar;

    /**
     * Shared-element transitions exist from API 21, the minimum SDK.
     */
    protected boolean sharedElementsEnabled = true;

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract int getBackgroundImageDrawableId();

    protected abstract boolean getBackgroundImageEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isHiddenActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isRootDashboard();

    protected abstract boolean isShareActionEnabled();

    protected abstract boolean isToolbarEnabled();

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up only after super has inflated the layout, since before that there is no view
        // to find.
        toolbar = findViewById(R.id.toolbar);
        if (isToolbarEnabled() && toolbar != null) {
            setActionBar(toolbar);
            // getActionBar() is non-null here because setActionBar has just run.
            getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * The title goes on the toolbar view even when isToolbarEnabled() is false and the toolbar was
     * never made the action bar.
     */
    protected void setToolbarTitle(final int titleId) {
        if (toolbar != null) {
            toolbar.setTitle(titleId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (isShareActionEnabled()) {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The text is the app name, a space, then the store page link ending in this package
            // name.
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + " https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            // Returning true marks the tap as handled, so the superclass never sees the share
            // item.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
