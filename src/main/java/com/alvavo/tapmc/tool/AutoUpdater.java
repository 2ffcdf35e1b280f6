/*
 * Runs the client update in three steps. checkUpdateInfo shows the update notice. Confirming it
 * downloads from the service's Version/Download with the market code, on a background thread, into
 * PATH/FILE_NAME. Back on the UI thread, the progress dialog closes and either a failure message
 * shows or the saved file goes to the package installer through a FileProvider content URI.
 */
package com.alvavo.tapmc.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.alvavo.tapmc.R;
import com.alvavo.tapmc.common.DialogHelper;
import com.alvavo.tapmc.common.DownloadFile;
import com.alvavo.tapmc.common.WSUrlHelper;

import java.io.File;
import java.io.InputStream;

/**
 * Mandatory update: tells the user, downloads the newer client from the service and hands it to
 * the installer.
 */
public class AutoUpdater {
	private static final String PATH = "Download/";
	private static final String FILE_NAME = "tapmc.apk";
	private Activity activity;
	private DialogHelper dialog;

	public AutoUpdater(Activity activity) {
		this.activity = activity;
		dialog = new DialogHelper(activity);
	}

	public void checkUpdateInfo(final String marketCode) {
		dialog.create(activity.getString(R.string.update_notice), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Example: a market code of "X" is sent as getUrl("Version/Download") followed by
				// "?MARKET_CODE=X", and the code is not URL-encoded.
				download(new WSUrlHelper().getUrl("Version/Download") + "?MARKET_CODE=" + marketCode);
			}
		});
		// this form of create also opens the loading dialog, which waits for the user's answer
		dialog.dismissLoading();
	}

	private void download(final String url) {
		// A separate helper, so its progress dialog closes on its own, apart from the notice
		// dialog.
		final DialogHelper loading = new DialogHelper(activity);
		loading.createProgressWithString(R.string.update_downloading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// file stays null if any step throws, and null is reported as a failed update.
				File file = null;
				try {
					DownloadFile downloadFile = new DownloadFile();
					InputStream input = downloadFile.getInputStreamFromUrl(url);
					file = downloadFile.new FileUtils().write2SDFromInput(PATH, FILE_NAME, input);
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final File apk = file;
				// Dialogs and startActivity must run on the UI thread, not on this download
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading.dismissLoading();
						// A zero-length file, for example from an empty reply, counts as a failure
						// just like a missing one.
						if (apk == null || apk.length() == 0)
							new DialogHelper(activity).create(R.string.update_failed);
						else
							install(apk);
					}
				});
			}
		}).start();
	}

	private void install(File apk) {
		Uri uri = FileProvider.getUriForFile(activity, "com.alvavo.tapmc.fileProvider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// This grant lets the installer read the content URI, which it could not open otherwise.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
