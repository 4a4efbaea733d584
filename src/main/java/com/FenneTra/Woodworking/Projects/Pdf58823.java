/*
 * Copies a bundled PDF asset into internal storage and asks the system to open it through a
 * content URI. runIntent drives each step in order: read the asset name from a string resource,
 * ensure a folder exists, copy the asset, build a FileProvider URI, then look for a PDF viewer. A
 * match leads to a generic view intent. Otherwise, or if that start fails, one hard-coded reader
 * package is tried, and a missing reader triggers a dialog offering store links.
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

public class Pdf58823 {
    /**
     * Swallows close failures; null, left when an open threw before assignment, is skipped.
     */
    private void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True if the folder named after this class already exists or mkdirs creates it. runIntent
     * uses it only as a gate; the PDF is written directly under getFilesDir().
     */
    private boolean createActivityFolder(Context context) {
        File pdfdir = new File(context.getFilesDir() + File.separator + "Pdf58823");
        if (!pdfdir.exists()) {
            return pdfdir.mkdirs();
        }
        return true;
    }



    private boolean createProviderFile(Context context, String name, File file) {
        if (file.exists()) {
            file.delete();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The name is both the asset path and the target file name; a missing asset throws
            // here and the method returns false.
            inputStream = context.getAssets().open(name);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int size;
            // read returns -1 at end of stream; a 2500-byte asset, say, copies as 1024, 1024 and
            // 452 bytes.
            while ((size = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, size);
            }
            // True only after a full copy; finally still closes both streams.
            return true;
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            close(inputStream);
            close(outputStream);
        }
        return false;
    }


    /**
     * Used only for the PackageManager query, so no permission flag is set.
     */
    private Intent getBasePDFIntent(Uri uri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri uri) {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        // Lets the receiving viewer read the content URI, which points into this app's private
        // storage.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return pdfIntent;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps activities that accept CATEGORY_DEFAULT, as implicit startActivity
     * requires. False for a null context, true when at least one activity matches.
     */
    boolean isPDFReaderInstalled(Context context, Uri uri) {
        boolean result = false;
        if (context != null) {
            Intent pdfIntent = getBasePDFIntent(uri);
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> list =
                    packageManager.queryIntentActivities(pdfIntent,
                            PackageManager.MATCH_DEFAULT_ONLY);
            result = list != null && !list.isEmpty();
        }
        return result;
    }

    void openUsingAdobe(final Context context, final Uri uri) {
        if (context != null || uri != null) {
            final Intent pdfIntent = getDataAndTypePDFIntent(uri);
            // With the package fixed, startActivity throws ActivityNotFoundException when that app
            // is absent, leading to the dialog.
            pdfIntent.setPackage("com.adobe.reader");
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e1) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Adobe Reader")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog,
                                                          final int which) {
                                    // The AppStoreLinks checks pick, in order, which app-URI and
                                    // web-URL pair goes to openStore, with the market pair as
                                    // default.
                                    if (AppStoreLinks.isAmazonStore()) {
                                        AppStoreLinks.openStore(context, "amzn://apps/android?p=com.adobe.reader",
                                                "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    } else if (AppStoreLinks.isSamsungStore()) {
                                        final String
                                                samsung =
                                                AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
                                        AppStoreLinks.openStore(context, samsung,
                                                "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        AppStoreLinks.openStore(context,
                                                "market://details?id=com.adobe.reader",
                                                "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                } catch(ActivityNotFoundException e2) {
                    // Fallback text if building or showing the dialog throws
                    // ActivityNotFoundException.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * No package is set, so the system chooses a viewer; if none starts, the single-package path
     * is tried.
     */
    void openUsingGenericViewer(Context context, Uri uri) {
        if (context != null || uri != null) {
            final Intent pdfIntent = getDataAndTypePDFIntent(uri);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                openUsingAdobe(context, uri);
            }
        }
    }

    /**
     * Each failed step (empty name, no folder, failed copy) ends the method with nothing shown.
     */
    public void runIntent(Context context) {
        String name = context.getApplicationContext().getResources().getString(R.string.Pdf58823_pdf);
        if (!name.isEmpty()) {
            if (createActivityFolder(context)) {
                File file = new File(context.getFilesDir(), name);
                // The FileProvider authority used next must match a provider declared for the app;
                // the file is replaced on each call.
                if (createProviderFile(context, name, file)) {
                    //execute pdf viewer
                    Uri pdfUri = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects", file);
                    // Despite its name, true once a single matching viewer exists.
                    boolean moreThanOnePDFReaderInstalled =
                            isPDFReaderInstalled(context, pdfUri);
                    if (moreThanOnePDFReaderInstalled) {
                        openUsingGenericViewer(context, pdfUri);
                    } else {
                        openUsingAdobe(context, pdfUri);
                    }
                }
            }
        }
    }
}
