package com.FenneTra.Woodworking.Projects;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The theme of the named activity, or the application's theme for a class that is no activity.
     */
    public static Resources.Theme getThemeForClassName(final Context context, final String className) {
        int themeId;
        try {
            themeId = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            themeId = context.getApplicationInfo().theme;
        }
        final Resources.Theme theme = context.getResources().newTheme();
        theme.applyStyle(themeId, true);
        return theme;
    }

    /**
     * The resource id that the theme gives the attribute, or 0.
     */
    public static int resolveThemeAttribute(final Resources.Theme theme, final int attr) {
        final TypedValue value = new TypedValue();
        return theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static boolean usesAdaptiveColumns(final Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The screen's shorter side in pixels: its width held upright.
     */
    public static int getScreenWidth(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
