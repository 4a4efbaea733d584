/*
 * Robolectric tests of what a tap on a dashboard card does with its PDF. With a viewer for
 * application/pdf installed, each card's asset is offered through a content URI with a read grant.
 * Without a viewer, the intent goes to a reader package, and when that cannot start, a dialog
 * sends the user to the store matching the device maker, with the web link as the fallback when no
 * store app takes the link. Every tap goes through the real grid, and the checks read what the
 * activity started from Robolectric's record.
 */
package com.FenneTra.Woodworking.Projects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.InputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh dashboard.
     */
    private final Dashboard_000 activity = Robolectric.buildActivity(Dashboard_000.class).setup().get();

    /** FileProvider keeps its paths in a static cache, which would hold an earlier test's files folder. */
    @Before
    public void clearFileProviderCache() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Installs a stand-in activity that takes ACTION_VIEW of the given type or scheme. */
    private void install(final String name, final String type, final String scheme) {
        final ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        final ComponentName component = new ComponentName("test." + name, "test." + name + ".Main");
        packageManager.addActivityIfNotPresent(component);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit startActivity intents carry CATEGORY_DEFAULT, so a filter without it would not
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // A null type or scheme leaves that part out, so a filter matches by type alone or by
            // scheme alone.
            if (type != null) {
                filter.addDataType(type);
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // A bad MIME type fails the test at once, instead of leaving a filter that never
            // matches.
            throw new AssertionError(e);
        }
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private void tap(final int position) {
        final RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.scrollToPosition(position);
        // Measuring and laying out at the grid's own size makes it bind the card scrolled to,
        // because findViewHolderForAdapterPosition returns null for a card without a laid-out
        // holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, grid.getWidth(), grid.getHeight());
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs posted work, such as a dialog or a started activity, before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] read(final InputStream stream) throws Exception {
        try (InputStream in = stream) {
            // try-with-resources closes the stream even when the read fails.
            return in.readAllBytes();
        }
    }

    @Test
    public void everyCardOpensItsOwnPdfInTheViewer() throws Exception {
        install("viewer", "application/pdf", null);
        final String[] classes = activity.getResources().getStringArray(R.array.activity_000_classes);
        assertEquals(24, classes.length);

        for (int position = 0; position < classes.length; position++) {
            tap(position);

            final Intent intent = shadowOf(activity).getNextStartedActivity();
            // Example: "p.q.Name" gives "Name", whose string resource Name_pdf holds the asset
            // path.
            final String name = classes[position].substring(classes[position].lastIndexOf('.') + 1);
            final String asset = activity.getString(
                    activity.getResources().getIdentifier(name + "_pdf", "string", activity.getPackageName()));
            // The asset lies in a folder named after the class.
            assertTrue(asset, asset.startsWith(name + "/"));
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("application/pdf", intent.getType());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            final Uri uri = intent.getData();
            assertEquals("content", uri.getScheme());
            // The content URI's authority is the package name.
            assertEquals("com.FenneTra.Woodworking.Projects", uri.getAuthority());
            // The bytes served through the content URI must equal the asset's own bytes.
            assertArrayEquals(asset, read(activity.getAssets().open(asset)),
                    read(activity.getContentResolver().openInputStream(uri)));
        }
    }

    @Test
    public void withoutViewerAdobeReaderGetsTheReadGrant() {
        // Activity checking is off here, so Robolectric records the intent aimed at the reader's
        // package even though that app is absent.
        for (int position = 0; position < 24; position++) {
            tap(position);

            final Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.adobe.reader", intent.getPackage());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void withoutViewerTheDialogOffersTheDevicesStore() {
        // With checking on, an intent that no installed activity resolves throws
        // ActivityNotFoundException, as on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
        // These are store apps for the three link schemes, and none of them is a PDF viewer.
        install("store", null, "market");
        install("amazon", null, "amzn");
        install("samsung", null, "samsungapps");
        // "Google" matches neither check in AppStoreLinks, so it expects the default market link;
        // the other two expect their maker's store link.
        final String[][] cases = {
                {"Google", "market://details?id=com.adobe.reader"},
                {"Amazon", "amzn://apps/android?p=com.adobe.reader"},
                {"samsung", "samsungapps://ProductDetail/com.adobe.reader"},
        };
        // 58803, 58811, 58815 and 58823 each build the dialog and pick the store in their own form.
        final int[] positions = {0, 8, 12, 20};
        for (final String[] store : cases) {
            for (final int position : positions) {
                // The manufacturer is set before each tap, since the store checks read
                // Build.MANUFACTURER when they run.
                ShadowBuild.setManufacturer(store[0]);
                tap(position);

                final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                assertEquals("Adobe Reader", shadowOf(dialog).getTitle().toString());
                // The positive button leads to the store, and idling lets that start run before
                // the check.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(store[1], shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }

        tap(0);
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button only dismisses: the dialog closes and nothing is started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeLinkFallsBackToTheWebLinkWithoutStoreApp() {
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only a handler for https is present, so the market link throws and openStore starts the
        // web link instead.
        install("browser", null, "https");

        AppStoreLinks.openStore(activity, "market://details?id=com.adobe.reader",
                "https://play.google.com/store/apps/details?id=com.adobe.reader");

        assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
