/*
 * Waits for the update download to finish, then opens the system installer for it. SplashActivity
 * starts the service with the download url. onCreate registers a completion receiver, and
 * onStartCommand stores the url from which the receiver rebuilds the file name. On completion the
 * receiver compares the broadcast's id with the one saved under "downID". It then checks that the
 * file's package name and signatures match the installed app before launching the install screen.
 * Afterwards it stops the service and unregisters itself.
 */
package com.selrorio.distributor;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.util.Arrays;

public class UpdateServier extends Service {

	String url;
	private BroadcastReceiver mDownLoadReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		url = intent.getStringExtra("url");
		// The url is kept for the completion receiver, which derives the file name from it. After
		// a kill the system restarts the service with this same intent, never a null one.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onCreate() {
		mDownLoadReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent downloadIntent) {
				if (downloadIntent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
					long myDownloadId = downloadIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					SharedPreferences mSharePreferences = context.getSharedPreferences("downID", Context.MODE_PRIVATE);
					// The two defaults differ, -1 for the extra and -2 for the preference, so a
					// missing value on either side can never produce a match.
					long referenceId = mSharePreferences.getLong("downID", -2);
					// 只处理本应用发起的下载，完成后打开安装界面
					if (myDownloadId == referenceId) {
						String path = url.substring(url.lastIndexOf("/") + 1);
						File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
						if (isSignedLikeThisApp(context, apkFile)) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
							startActivity(install);
						}
					}

					// Every completion broadcast, matching or not, stops the service and removes
					// this receiver.
					UpdateServier.this.stopSelf();
					UpdateServier.this.unregisterReceiver(this);
				}

			}
		};
		registerReceiver(mDownLoadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		super.onCreate();
	}

	private boolean isSignedLikeThisApp(Context context, File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// An archive that cannot be parsed or carries no signatures is refused outright.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order, so both the package name
			// and the signing must match this app.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
