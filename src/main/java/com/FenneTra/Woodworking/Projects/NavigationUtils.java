package com.FenneTra.Woodworking.Projects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NavUtils;

public final class NavigationUtils {

    private NavigationUtils() {
    }

    /**
     * Starts an Activity class by Intent; any other class is made and run through its
     * runIntent(Context).
     */
    public static void startActivity(final Activity activity, final String className) {
        try {
            final Class<?> target = Class.forName(className);
            if (Activity.class.isAssignableFrom(target)) {
                activity.startActivity(new Intent(activity, target));
            } else {
                target.getMethod("runIntent", Context.class).invoke(target.newInstance(), activity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    /**
     * The intent of the parent that the manifest names, or null.
     */
    public static Intent getParentActivityIntent(final Activity activity) {
        return NavUtils.getParentActivityIntent(activity);
    }
}
