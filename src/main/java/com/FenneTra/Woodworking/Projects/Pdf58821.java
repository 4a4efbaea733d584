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

/**
 * Opens one bundled PDF named by the string resource Pdf58821_pdf. The PDF is copied from assets
 * into internal storage and then handed to a viewer through a FileProvider content URI.
 */
public class Pdf58821 {

	/**
	 * Safely close the given stream
	 */
	private void close(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the activity folder doesn't exist, try to create it
	 * 
	 * @return true if it exists/was created, false otherwise
	 */
	private boolean createActivityFolder(Context context) {
		// The folder is named after the class, and mkdirs also creates any missing parent
		// directories.
		File af = new File(context.getFilesDir() + File.separator + "Pdf58821");
		// exists() is checked first so that an existing folder counts as success, because mkdirs
		// returns false when it has nothing to create.
		return af.exists() || af.mkdirs();
	}

	/**
	 * Create the file that will be used by the [FileProvider] to pass the PDF to the PDF reader
	 * 
	 * @return true if the file was copied from assets/ to the internal providerFile, false in case
	 *         of error
	 */
	private boolean createProviderFile(Context context, String assetsFileName, File providerFile) {
		InputStream in = null;
		OutputStream out = null;
		if (providerFile.exists()) {
			// This removes any earlier copy so each run writes the current asset. FileOutputStream
			// below would also truncate an existing file.
			providerFile.delete();
		}
		try {
			in = context.getAssets().open(assetsFileName);
			out = new FileOutputStream(providerFile);

			byte[] buffer = new byte[1024];
			int read;
			// read returns -1 at end of stream, and the > 0 test also stops on a zero-length read.
			// An empty asset gives an empty file and still returns true.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			// The finally block still runs after this return, so both streams are closed on
			// success as well as on failure.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
			// Each stream is closed in its own guarded call, so an IOException while closing the
			// input does not stop the output from being closed.
			close(out);
		}
		return false;
	}

	/**
	 * Prepare an Intent to open a PDF file
	 * 
	 * @param contentUri
	 *            URI of the PDF
	 * @return An intent ready to be issued to the system
	 */
	private Intent getBasePDFIntent(Uri contentUri) {
		Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		pdfOpenintent.setDataAndType(contentUri, "application/pdf");
		pdfOpenintent.addCategory(Intent.CATEGORY_DEFAULT);
		return pdfOpenintent;
	}

	/**
	 * Prepare an Intent to open a PDF file, granting read permission on the URI
	 * 
	 * @param contentUri
	 *            URI of the PDF
	 * @return An intent ready to be issued to the system
	 */
	private Intent getDataAndTypePDFIntent(Uri contentUri) {
		Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
		pdfOpenintent.setDataAndType(contentUri, "application/pdf");
		// The read grant lets the receiving viewer open a content URI it otherwise could not read.
		// setFlags replaces flags rather than adding to them.
		pdfOpenintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		pdfOpenintent.addCategory(Intent.CATEGORY_DEFAULT);
		return pdfOpenintent;
	}

	/**
	 * Check if at least one PDF reader is installed
	 */
	boolean isPDFReaderInstalled(Context context, Uri pdfContentUri) {
		if (context == null) {
			return  false;
		}
		Intent checkPDFIntent = getBasePDFIntent(pdfContentUri);
		// MATCH_DEFAULT_ONLY limits results to activities that accept CATEGORY_DEFAULT, which are
		// the ones an implicit startActivity can choose.
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(checkPDFIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// This is true as soon as a single handler is found.
		return apps != null && !apps.isEmpty();
	}

	/**
	 * Force open the pdf with Adobe Reader (if installed) or prompt the user to install it.
	 */
void openUsingAdobe(final Context context, Uri pdfUri) {
  if (context == null && pdfUri == null) {
    return;
  }

  final Intent adobeReader = getDataAndTypePDFIntent(pdfUri);
  // Pinning the package makes startActivity throw ActivityNotFoundException when that app is
  // missing, which leads to the install prompt.
  adobeReader.setPackage("com.adobe.reader");
      
  try {
    context.startActivity(adobeReader);
  } catch (ActivityNotFoundException anfe) {
    // If Adobe is not installed, offer the store link
    try {
      AlertDialog.Builder dialog = new AlertDialog.Builder(context);
      dialog.setTitle("Adobe Reader").setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true);
      // Yes button: go to the Adobe Reader page in the matching app store
      dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                 @Override 
                 public final void onClick(DialogInterface dialog, int which) {
			   // The link follows the store that AppStoreLinks reports. Each call passes a native
			   // store URI first and a web URL second.
			   if (AppStoreLinks.isAmazonStore()) {
			       AppStoreLinks.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
			   } else if (AppStoreLinks.isSamsungStore()) {
			       String samsungUri = AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
			       AppStoreLinks.openStore(context, samsungUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
			   } else {
			       AppStoreLinks.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
			   }
                 }
               });

      // No button: cancel dialog
      dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                 @Override 
                 public final void onClick(DialogInterface dialog, int which) {
                   // Cancelling only closes the prompt, so no PDF is shown.
                   dialog.cancel();
                 }
               });

      dialog.create().show();
    } catch (ActivityNotFoundException anfe2) {
      // This is reached when opening a store link throws ActivityNotFoundException, and the toast
      // is then the only feedback.
      Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
    }
  }
}
	
	/**
	 * Open the pdf with a generic viewer or promt the user for installing the Adobe Reader
	 */
void openUsingGenericViewer (Context context, Uri pdfUri) {
  if (context == null && pdfUri == null) {
    return;
  }
  final Intent pdfIntent = getDataAndTypePDFIntent(pdfUri);
  try {
    context.startActivity(pdfIntent);

  } catch (ActivityNotFoundException anfe) {
    // No viewer accepted the intent carrying the grant, so the targeted open and install prompt
    // are tried next.
    openUsingAdobe(context, pdfUri); /**< No PDF reader installed */
  }
}
	
    public void runIntent (Context context) {
        String PDFPath = context.getApplicationContext().getResources().getString(R.string.Pdf58821_pdf);
        // An empty resource means there is no PDF for this class, so nothing is copied or opened.
        if (PDFPath.isEmpty()) return;
        // 1) Try to create the proper activity folder
        if (createActivityFolder(context)) {
            //2) Extract the PDF content from the APK assets into the expected provider file
            File providerFile = new File(context.getFilesDir(), PDFPath);
            // PDFPath is the assets-relative name and is reused for the file under getFilesDir().
            // getUriForFile throws IllegalArgumentException if that location is outside the
            // provider's configured paths.
            if (createProviderFile(context, PDFPath, providerFile)) {
                // 3) Issue the intent to show the PDF
                Uri contentUri = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects", providerFile);
                // When no viewer is found, the generic intent would fail, so the targeted open and
                // install prompt are used directly.
                if (isPDFReaderInstalled(context, contentUri)) {
					openUsingGenericViewer(context, contentUri);
				} else {
					openUsingAdobe(context, contentUri);
				}
            }
        }
    }
}
