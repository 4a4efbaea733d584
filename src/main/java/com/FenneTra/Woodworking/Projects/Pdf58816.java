/*
 * Copies a PDF bundled in the app's assets into internal storage and opens it in another app
 * through a content URI. runIntent reads the asset name from a string resource, makes sure a
 * folder named after the class exists, copies the asset with createProviderFile and wraps the copy
 * with FileProvider. If isPDFReaderInstalled finds any PDF viewer, openUsingGenericViewer launches
 * it and falls back to openUsingAdobe on failure. Otherwise openUsingAdobe targets one package
 * and, if that is missing, offers a dialog that opens a store link through AppStoreLinks. No state
 * is kept between calls.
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

public class Pdf58816 {

    /**
     * Each step runs only when the one before it succeeded, and every failure ends quietly: if the
     * asset cannot be read, createProviderFile returns false and no viewer is started.
     */
    public void runIntent(Context context) {

        String mFilename = context.getApplicationContext().getResources().getString(R.string.Pdf58816_pdf);

        if (!"".equals(mFilename)) {

            if (createActivityFolder(context)) {

                File pdfFile = new File(context.getFilesDir(), mFilename);

                if (createProviderFile(context, mFilename, pdfFile)) {

                    // The authority must match a FileProvider declared for the app, with
                    // getFilesDir() covered by its paths, or getUriForFile throws
                    // IllegalArgumentException, which is not caught here.
                    Uri uri = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects", pdfFile);

                    // The probe intent has no read grant, but flags play no part in matching, so
                    // the result agrees with what openUsingGenericViewer will launch.
                    if (isPDFReaderInstalled(context, uri)) {

                        openUsingGenericViewer(context, uri);

                    } else {

                        openUsingAdobe(context, uri);

                    }

                } // Cannot create provider file

            } // Cannot create session folder

        } // No file to process
    }

    /**
     * True when the folder already exists or mkdirs creates it with any missing parents; false
     * ends runIntent before copying.
     */
    private boolean createActivityFolder(Context context) {

        final File providerDirectory = new File(context.getFilesDir() + File.separator + "Pdf58816");

        return (providerDirectory.exists() || providerDirectory.mkdirs());
    }

    /**
     * Counts only activities that declare the default category, since startActivity on an implicit
     * intent reaches only those; a null context gives false and routes runIntent to
     * openUsingAdobe.
     */
    boolean isPDFReaderInstalled(final Context context, final Uri uri) {
        boolean result = false;
        if (context != null) {
            final Intent intent = getBasePDFIntent(uri);
            final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            result = (activities != null && !activities.isEmpty());
        }

        return result;
    }

    private boolean createProviderFile(Context context, final String sourceFileName, final File providerFile) {
        // Removes an earlier copy so each run writes the current asset contents; the delete result
        // is not checked.
        if (providerFile.exists()) {
            providerFile.delete();
        }

        // Open both input file from assets and output file in storage in order to manipulate them
        InputStream input = null;
        OutputStream output = null;
        try {
            // Open source file from assets using AssetManager
            input = context.getAssets().open(sourceFileName);
            // Open target file from storage using File class
            output = new FileOutputStream(providerFile);

            // Here's the core of this method: to properly copy one file from source to target
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream and the > 0 test also stops on 0, so an empty asset
            // yields an empty file and true. A 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            while ((length = input.read(buffer)) > 0) {
                // They use a buffer to transfer information, this is efficient
                output.write(buffer, 0, length);
            }
            return true;

        }
        catch (IOException ex) {
            // If there was a problem, maybe we had some error in "sourceFileName"
            ex.printStackTrace();
        }

        finally {
            close(input);
            close(output);
        }
        // Reached only after a caught IOException, such as a missing asset name; finally has
        // already closed whichever streams were opened.
        return false;
    }

    // This method validates target is not null, then attempt to close it
    private void close(Closeable target) {
        if (target != null) {
            try {
                target.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the launched intent. The read grant lets the receiving app open this app's content
     * URI, and setFlags overwrites earlier flags, so more flags must be added after it.
     */
    private Intent getDataAndTypePDFIntent(Uri uri) {
        final Intent pdfCapableIntent = new Intent(Intent.ACTION_VIEW);
        pdfCapableIntent.setDataAndType(uri, "application/pdf");
        pdfCapableIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfCapableIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfCapableIntent;
    }

    private Intent getBasePDFIntent(Uri uri) {
        final Intent pdfCapableIntent = new Intent(Intent.ACTION_VIEW);
        pdfCapableIntent.setDataAndType(uri, "application/pdf");

        pdfCapableIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfCapableIntent;
    }

    void openUsingGenericViewer(final Context context, final Uri uri) {

        if (context != null && uri != null) {

            Intent pdfCapableIntent = getDataAndTypePDFIntent(uri);

            try {

                context.startActivity(pdfCapableIntent);

            } catch (final ActivityNotFoundException noPDFReaderException) {

                // Covers a viewer that stops resolving at launch, for example one removed after
                // isPDFReaderInstalled ran.
                openUsingAdobe(context, uri);
            }
        }
    }

    void openUsingAdobe(final Context context, final Uri uri) {
        if (context != null && uri != null) {

            Intent pdfCapableIntent = getDataAndTypePDFIntent(uri);
            pdfCapableIntent.setPackage("com.adobe.reader");

            try {

                context.startActivity(pdfCapableIntent);

            } catch (final ActivityNotFoundException noAdobeReaderAppInstalledException) {

                // Without that package, a cancelable dialog offers a store listing; nothing is
                // launched unless the user taps OK.
                try {

                    final String title = "Adobe Reader";
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);
                    // The OK handler tries the AppStoreLinks checks in a fixed order and uses the
                    // first that passes, giving openStore a primary link and a web fallback; the
                    // last branch applies when neither check passes.
                    builder.setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //device has an amazon market, open amazon app in market
                            if (AppStoreLinks.isAmazonStore()) {
                                AppStoreLinks.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                            //device has a samsung market, open samsung app in market
                            } else if (AppStoreLinks.isSamsungStore()) {
                                String samsungLink = AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
                                AppStoreLinks.openStore(context, samsungLink, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                            }
                            //device has standard market installed, likely play store
                            else {
                                AppStoreLinks.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();

                } catch (final ActivityNotFoundException noMatchingMarketAppsInstalledException) {

                    // Shown briefly when an ActivityNotFoundException escapes the dialog setup
                    // above.
                    Toast.makeText(context, R.string.market_not_installed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
