/*
 * Copies a bundled PDF asset into the app's private files directory and opens it through a
 * FileProvider content URI. runIntent looks up the asset name in a string resource, makes sure a
 * subfolder exists, copies the asset, builds the URI, then asks the package manager whether any
 * activity can view PDFs. If one can, the generic viewer runs and falls back to a fixed reader
 * package; otherwise that package is tried directly, and if it is absent a dialog offers a store
 * listing.
 */
package com.FenneTra.Woodworking.Projects;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf58804 {

    /**
     * Prints and swallows the IOException so cleanup in a finally block cannot throw; a null
     * argument, left when a stream never opened, is ignored.
     */
    private void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields true if the class-named subfolder exists already or mkdirs creates it; false makes
     * runIntent return without copying anything.
     */
    private boolean createActivityFolder(final Context context) {
        final File lCacheFolder = new File(context.getFilesDir() + File.separator + "Pdf58804");
        return lCacheFolder.exists() || lCacheFolder.mkdirs();
    }

    /**
     * Removes an earlier copy, then moves the asset across in 1024-byte chunks until read returns
     * zero or -1; a 3,000-byte asset, for instance, takes reads of 1024, 1024 and 952 bytes. True
     * means the whole asset was written; false means an IOException occurred.
     */
    private boolean createProviderFile(final Context context, final String asset, final File file) {
        if (file.exists()) {
            file.delete();
        }
        InputStream lAsset = null;
        OutputStream lOutput = null;
        try {
            lAsset = context.getAssets().open(asset);
            lOutput = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = lAsset.read(buf)) > 0) {
                lOutput.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(lAsset);
            close(lOutput);
        }
    }

    /**
     * No read-permission flag is set because this intent only serves the package manager query and
     * is never started.
     */
    private Intent getBasePDFIntent(Uri pUri) {
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pUri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * The read grant lets whichever app receives the intent open the content URI of a file kept in
     * this app's private storage.
     */
    private Intent getDataAndTypePDFIntent(Uri pUri) {
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setDataAndType(pUri, "application/pdf");
        lIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        lIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return lIntent;
    }

    boolean isPDFReaderInstalled(Context pContext, Uri pUri) {
        boolean lIsPDFReaderInstalled = false;
        if (pContext != null) {
            Intent lIntent = getBasePDFIntent(pUri);
            // MATCH_DEFAULT_ONLY limits results to activities with CATEGORY_DEFAULT, matching what
            // an implicit startActivity resolves, so a non-empty list means the generic viewer
            // should open.
            final List<ResolveInfo> lActivities = pContext.getPackageManager().queryIntentActivities(lIntent, PackageManager.MATCH_DEFAULT_ONLY);
            lIsPDFReaderInstalled = lActivities != null && !lActivities.isEmpty();
        }

        return lIsPDFReaderInstalled;
    }

    /**
     * setPackage pins the intent to one fixed package; if it is not installed, startActivity
     * throws ActivityNotFoundException and a cancelable dialog is built instead.
     */
    void openUsingAdobe(final Context context, Uri pUri) {
        if (context != null || pUri != null) {
            Intent lIntent = getDataAndTypePDFIntent(pUri);
            lIntent.setPackage("com.adobe.reader");
            try {
                context.startActivity(lIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader").setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            // Checks run in order and the first match chooses the store URI and
                            // web referrer handed to AppStoreLinks.openStore; the final branch
                            // covers every other case.
                            if (AppStoreLinks.isAmazonStore()) {
                                String uri = "amzn://apps/android?p=" + "com.adobe.reader";
                                String referrer = "http://www.amazon.com/gp/mas/dl/android?p=" + "com.adobe.reader";
                                AppStoreLinks.openStore(context, uri, referrer);
                            } else if (AppStoreLinks.isSamsungStore()) {
                                String pdfReader = AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
                                String referrer = "http://www.samsungapps.com/topApps/search.as?q=PDF";
                                AppStoreLinks.openStore(context, pdfReader, referrer);
                            } else {
                                String uri = "market://details?id=" + "com.adobe.reader";
                                String referrer = "https://play.google.com/store/apps/details?id=" + "com.adobe.reader";
                                AppStoreLinks.openStore(context, uri, referrer);
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                } catch (ActivityNotFoundException marketEx) {
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Leaves the choice of PDF viewer to the system; if nothing resolves, openUsingAdobe takes
     * over with its store dialog.
     */
    void openUsingGenericViewer(final Context context, Uri pUri) {
        if (context != null || pUri != null) {
            Intent lIntent = getDataAndTypePDFIntent(pUri);
            try {
                context.startActivity(lIntent);
            } catch (ActivityNotFoundException pActivityNotFound) {
                openUsingAdobe(context, pUri);
            }
        }
    }

    public void runIntent(final Context context) {

        final String assetName = context.getApplicationContext().getResources().getString(R.string.Pdf58804_pdf);

        if (!assetName.isEmpty() && createActivityFolder(context)) {
            final File file = new File(context.getFilesDir(), assetName);

            if (createProviderFile(context, assetName, file))
            {
                // This authority has to match the app's declared FileProvider, and the file has to
                // sit under an exposed path, or getUriForFile throws IllegalArgumentException.
                final Uri pdfUri = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects" , file);
                if (isPDFReaderInstalled(context, pdfUri)) {
                    openUsingGenericViewer(context, pdfUri);
                } else {
                    openUsingAdobe(context, pdfUri);
                }
            }
        }
    }
}
