/*
 * Opens one bundled PDF, whose asset name comes from the Pdf58813_pdf string resource, in an
 * outside viewer. runIntent makes sure a Pdf58813 folder exists, copies the asset into the app's
 * files directory, wraps the copy in a FileProvider content URI and then asks the package manager
 * whether any activity can view PDFs. If one can, a generic view intent is started. Otherwise, or
 * if that start fails, one hard-coded reader package is tried, and if it is absent a dialog offers
 * a store page for it. The class keeps no state, so every call copies the asset again.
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

public class Pdf58813 {

	public void runIntent(Context context) {
		// An empty string stops everything before any file work; the same name serves as the asset
		// path and the output file name.
		String pdfName	=	context.getApplicationContext().getResources().getString(R.string.Pdf58813_pdf);

		if (!pdfName.isEmpty() && createActivityFolder(context)) {

			File pdfFile = new File(context.getFilesDir(), pdfName);

			if (createProviderFile(context, pdfName, pdfFile)) {
				// The authority must match a FileProvider declared in the manifest whose paths
				// cover getFilesDir(), or getUriForFile throws IllegalArgumentException.
				Uri uri = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects", pdfFile);

				if (isPDFReaderInstalled(context, uri)) {
					openUsingGenericViewer(context, uri);
				} else {
					openUsingAdobe(context, uri);
				}
			}
		}
	}	
	

	private boolean createActivityFolder(Context context) {
				
		String pdfFolderName = "Pdf58813";

		File activityFolder = new File(context.getFilesDir() + File.separator + pdfFolderName);
		// True if the folder already exists or mkdirs creates it; false makes runIntent stop
		// without telling the user.
		return activityFolder.exists() || activityFolder.mkdirs();
	}

	// Copies the bundled asset into the given file
	private boolean createProviderFile(Context context, String fileName, File providerFile) {
		// Removing an old copy first means each call rewrites the file from the asset.
		if (providerFile.exists()) {
			providerFile.delete();
		}
		InputStream in = null;
		OutputStream out = null;

		try {
			in = context.getAssets().open(fileName);
			out = new FileOutputStream(providerFile);
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream; writing only len bytes means a last partial read
			// of, say, 300 bytes writes 300, not 1024.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			return true;

		} catch (IOException e) {
			// Failure to open the asset, create the file or copy returns false, and runIntent then
			// stops silently.
			e.printStackTrace();
			return false;
		} finally {
				close(in);
				close(out);
		}
	}
	
	private void close(Closeable closable) {
		if (closable == null)
			return;
		
		try {
			closable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Intent getBasePDFIntent(Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "application/pdf");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		return i;
	}

	private Intent getDataAndTypePDFIntent(Uri uri) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "application/pdf");
		// setFlags replaces all flags with the read grant, letting the chosen viewer open the
		// content URI.
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		return i;
	}

	boolean isPDFReaderInstalled(Context context, Uri uri) {
		if (context != null) {
			Intent i = getBasePDFIntent(uri);
			// MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, those an
			// implicit startActivity can reach.
			List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

			return list != null && !list.isEmpty();
		}
		return false;
	}

	void openUsingAdobe(final Context context, Uri uri) {
		if (context != null || uri != null) {
			Intent intent = getDataAndTypePDFIntent(uri);
			// Pinning one package makes startActivity throw ActivityNotFoundException when it is
			// missing, which leads to the dialog.
			intent.setPackage("com.adobe.reader");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// Viewer/Adobe Reader not installed
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
														context);
					builder.setTitle("Adobe Reader")
								 .setIcon(android.R.drawable.ic_dialog_alert)
								 .setCancelable(true)
								 .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialog, int which) {
										 // OK picks a store URI and web address pair from
										 // whichever AppStoreLinks check holds, using the last
										 // pair when neither does.
										 if (AppStoreLinks.isAmazonStore()) {
											 AppStoreLinks.openStore(context, 	"amzn://apps/android?p=com.adobe.reader",
																									"http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
										 } else
											 if (AppStoreLinks.isSamsungStore()) {
											 String url = AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
											 AppStoreLinks.openStore(context, 	url,
																									"http://www.samsungapps.com/topApps/search.as?q=PDF");
										 } else {
											 AppStoreLinks.openStore(context, 	"market://details?id=com.adobe.reader",
																									"https://play.google.com/store/apps/details?id=com.adobe.reader");
										 }
									 }
								 })
								 .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
									 public void onClick(DialogInterface dialog, int id) {
										 dialog.cancel();
									 }
								 });
					builder.create().show();
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	void openUsingGenericViewer(Context context, Uri uri) {
		if (context != null || uri != null) {
			Intent intent = getDataAndTypePDFIntent(uri);
			try {
				// When no activity accepts the intent, the hard-coded package is tried next, so
				// the dialog can also be reached from here.
				context.startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				// No PDF Readers installed ...
				openUsingAdobe(context, uri);
			}
		}
	}
}
