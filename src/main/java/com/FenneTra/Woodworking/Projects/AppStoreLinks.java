package com.FenneTra.Woodworking.Projects;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Tells which app store the device has and opens its links.
 */
public final class AppStoreLinks {

    private AppStoreLinks() {
    }

    public static boolean isAmazonStore() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungStore() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSamsungStoreUri(final String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }

    /**
     * Opens the store link in the store app, or the web link when no app takes the first.
     */
    public static void openStore(final Context context, final String storeUri, final String webUri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
