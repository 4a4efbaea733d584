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
 * Copies one bundled PDF asset into app-private storage and opens it through a FileProvider URI,
 * falling back to Adobe Reader or an offer to install it.
 */
public class Pdf58807
{
	// Dispose of a given stream.
	private void close(final Closeable stream)
	{
		if (stream == null) return;

		try
		{
			stream.close();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	// Create the activity subfolder if it doesn't exist.  Returns false if it can't be created.
	private boolean createActivityFolder(final Context context)
	{
		final File folder = new File(context.getFilesDir() + File.separator + "Pdf58807");
		// An existing folder counts as success, because mkdirs() alone returns false for it.
		return folder.exists() || folder.mkdirs();
	}

	// Copy the asset to the given file, replacing any existing copy.  Returns false if it can't be copied.
	private boolean createProviderFile(final Context context, final String asset, final File file)
	{
		// Recreate the asset if it exists.
		if (file.exists()) file.delete();

		// Copy the asset.
		InputStream is = null;
		OutputStream os = null;

		try
		{
			try
			{
				final byte[] buffer;

				is = context.getAssets().open(asset);
				os = new FileOutputStream(file);

				buffer = new byte[1024];

				while (true)
				{
					final int length = is.read(buffer);
					// read() returns -1 at the end of the asset, and any count of zero or less
					// ends the copy.
					if (length <= 0) break;
					os.write(buffer, 0, length);
				}

				// The finally block still runs after this return, so both streams are closed on
				// every path.
				return true;
			}
			catch (final IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		finally
		{
			// A stream is still null if opening failed before it was assigned; close() skips
			// nulls.
			close(is);
			close(os);
		}
	}

	// Prepare for a PDF file intent.
	private Intent getBasePDFIntent(final Uri path)
	{
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(path, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// Prepare a PDF file intent that grants read access to the URI.
	private Intent getDataAndTypePDFIntent(final Uri path)
	{
		final Intent intent = getBasePDFIntent(path);
		// Lets the chosen viewer read the private file through the content URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	// Returns true if at least one PDF reader is installed on the device.
	boolean isPDFReaderInstalled(final Context context, final Uri path)
	{
		if (context != null)
		{
			final Intent intent = getBasePDFIntent(path);
			final PackageManager pm = context.getPackageManager();
			// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT. A single
			// match is enough to return true.
			final List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return ((list != null) && !list.isEmpty());
		}

		return false;
	}

	// Launch a PDF file using Adobe Acrobat Reader (or show installation prompt if it's not installed).
	void openUsingAdobe(final Context context, final Uri path)
	{
		if (context != null || path != null)
		{
			final Intent adobeIntent = getDataAndTypePDFIntent(path);

			// If that package is not installed, startActivity throws ActivityNotFoundException and
			// the install offer follows.
			adobeIntent.setPackage("com.adobe.reader");

			try
			{
				context.startActivity(adobeIntent);
			}
			catch (ActivityNotFoundException exAdobe)
			{
				try
				{
					// Offer to install Adobe Reader from the device's app store.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setTitle("Adobe Reader")
						   .setIcon(android.R.drawable.ic_dialog_alert)
						   .setCancelable(true)
						   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
						   {
							   @Override
							   public final void onClick(final DialogInterface dialog, final int id)
							   {
								   if (AppStoreLinks.isAmazonStore())
								   {
									   AppStoreLinks.openStore(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
								   }
								   else if (AppStoreLinks.isSamsungStore())
								   {
									   final String uri = AppStoreLinks.getSamsungStoreUri("com.adobe.reader");
									   AppStoreLinks.openStore(context, uri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
								   }
								   else
								   {
									   AppStoreLinks.openStore(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
								   }
							   }
						   })
						   .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						   {
							   @Override
							   public final void onClick(final DialogInterface dialog, final int id)
							   {
								   dialog.cancel();
							   }
						   });

					builder.create().show();
				}
				catch (ActivityNotFoundException exMarket)
				{
					Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// Launch a PDF file using a generic PDF file viewer.
	void openUsingGenericViewer(final Context context, final Uri path)
	{
		if (context != null || path != null)
		{
			final Intent intent = getDataAndTypePDFIntent(path);

			try
			{
				context.startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				openUsingAdobe(context, path);
			}
		}
	}

	public void runIntent(final Context context)
	{
		final String relpath = context.getApplicationContext().getResources().getString(R.string.Pdf58807_pdf);

		if (relpath.isEmpty()) return;

		if (!createActivityFolder(context)) return;

		// The asset name doubles as the path under getFilesDir(). Any directory in it must already
		// exist, or the copy fails.
		final File copy = new File(context.getFilesDir(), relpath);

		if (!createProviderFile(context, relpath, copy)) return;

		// The authority must match a manifest FileProvider whose paths include this file, or
		// getUriForFile throws IllegalArgumentException.
		final Uri path = FileProvider.getUriForFile(context, "com.FenneTra.Woodworking.Projects", copy);

		if (isPDFReaderInstalled(context, path))
		{
			openUsingGenericViewer(context, path);
		}
		else
		{
			openUsingAdobe(context, path);
		}
	}
}
