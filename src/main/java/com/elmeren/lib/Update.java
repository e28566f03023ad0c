/*
 * Offers the user a newer build of the running app. startCheck compares the number in a text file
 * on the site with the installed versionCode and, only when that number is higher, shows a Yes/No
 * dialog on the UI thread. Yes calls download, which copies the package on the caller's looper,
 * then launches the installer or toasts an error from the UI thread. Every path ends by quitting
 * the one captured looper.
 */
package com.elmeren.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elmeren.klib.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

/**
 * Offers the newer version of an app published on the update site named by the manifest's
 * "update_site" meta-data. Runs on a worker thread that called Looper.prepare: the download runs on
 * that looper, which quits once the check, and any download it started, is over.
 */
public class Update {
	private static final String TAG = "Update";

	public void startCheck(final Activity activity, final String name, final String extension,
			final String title, String folder) {
		// Captured now, since the callbacks below run on other threads, where myLooper would not
		// give this one.
		final Looper looper = Looper.myLooper();
		try {
			String site = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("update_site");
			// No separator is added after site, so site must end with a slash or folder must start
			// with one; folder "jdownloads/Applications" and name "ktv" end the base in
			// Applications/ktv, read as ktv.txt below.
			final String base = site + folder + "/" + name;
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(base + ".txt").openStream()));
			// Only the first line counts; an empty file or a non-number throws and ends in the
			// catch below.
			int latest = Integer.parseInt(reader.readLine().trim());
			reader.close();
			int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// Equal versions count as current, e.g. 2 served against 2 installed gives no dialog.
			if (latest <= installed) {
				Log.d(TAG, "up to date: " + installed);
				looper.quit();
				return;
			}
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Not cancelable, so the dialog can only close through a button, and each
					// button ends the looper.
					new AlertDialog.Builder(activity)
						.setTitle(R.string.update_title)
						.setMessage(activity.getString(R.string.update_message, title))
						.setCancelable(false)
						.setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								download(activity, base + "." + extension, name + "." + extension, looper);
							}
						})
						.setNegativeButton(R.string.update_no, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								looper.quit();
							}
						})
						.show();
				}
			});
		} catch (Exception e) {
			// Failures, including a missing update_site, are only logged; the user sees nothing.
			Log.d(TAG, "no update: " + e);
			looper.quit();
		}
	}

	private void download(final Activity activity, final String url, final String fileName, final Looper looper) {
		final ProgressDialog progress = ProgressDialog.show(activity,
				activity.getString(R.string.progress_wait), activity.getString(R.string.progress_downloading), true);
		// Posted to the worker's looper, which keeps running until a button quits it, so the
		// network copy stays off the UI thread.
		new Handler(looper).post(new Runnable() {
			public void run() {
				File file = new File(activity.getExternalFilesDir(null), fileName);
				boolean done = false;
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					out.close();
					in.close();
					// Set only after both streams close; on failure a partial file may remain, but
					// it is never handed to the installer.
					done = true;
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + e);
				}
				final boolean ok = done;
				final Uri uri = Uri.fromFile(file);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progress.dismiss();
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							activity.startActivity(intent);
						} else {
							Toast.makeText(activity, R.string.update_error, Toast.LENGTH_LONG).show();
						}
					}
				});
				// Quit right after posting, since the UI work runs on the main looper.
				looper.quit();
			}
		});
	}
}
