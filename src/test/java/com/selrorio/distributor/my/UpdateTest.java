/*
 * Follows the app update from the version check to the installer. The @Before method makes the
 * backend report versionCode 2, so both the splash and the settings check offer an update.
 * confirm() checks the DownloadManager request whose id the app saved under "downID".
 * fromSettings() and complete() then start UpdateServier and send the download-complete broadcast.
 * The installer may only open for a file whose package name and signature match the installed app
 * and whose id matches the saved one.
 */
package com.selrorio.distributor.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selrorio.distributor.BackendTest;
import com.selrorio.distributor.R;
import com.selrorio.distributor.SplashActivity;
import com.selrorio.distributor.UpdateServier;
import com.selrorio.distributor.model.UpdateDialog1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

public class UpdateTest extends BackendTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * The download is expected at this path in the public Downloads folder; fromSettings() writes
     * its fake file here so the service finds it.
     */
    String apk = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/distributor-2.apk";

    @Before
    public void newerVersion() {
        // Raising the server's versionCode to 2 makes every test in this class see a newer
        // version.
        backend.data.getJSONObject("version").put("versionCode", 2);
    }

    /** Confirms the dialog: checks the enqueued download and starts the service as the app did. */
    long confirm(Dialog dialog) {
        dialog.findViewById(R.id.confirm).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The app saves the enqueued download id in the downID preferences; that id is used to
        // look up the request the shadow DownloadManager recorded.
        long id = app.getSharedPreferences("downID", Context.MODE_PRIVATE).getLong("downID", -2);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(backend.url("/app/distributor-2.apk"), shadowOf(request).getUri().toString());
        assertEquals(apk, shadowOf(request).getDestination().getPath());
        return id;
    }

    /** J47 at launch: the newer version is offered; confirm downloads into the folder the service reads. */
    @Test
    public void updateOfferedAtLaunch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("检测到有新版本，是否更新？", ((TextView) dialog.findViewById(R.id.textMis)).getText().toString());
        confirm(dialog);
        // The service is started with the same URL that was given to the download manager, passed
        // in its "url" extra.
        assertEquals(backend.url("/app/distributor-2.apk"),
                shadowOf(app).getNextStartedService().getStringExtra("url"));
    }

    /** J47 at launch: a download link the manager refuses shows update_error, and the next screen opens once. */
    @Test
    public void refusedDownloadGoesOnOnce() throws Exception {
        final Backend.Api check = backend.routes.get("/appManage/androidDistributorIsUpdate");
        // Wraps the existing route and only replaces its url with an ftp link, which the download
        // manager refuses.
        backend.routes.put("/appManage/androidDistributorIsUpdate", body -> ((JSONObject) check.call(body)).fluentPut("url", "ftp://127.0.0.1/distributor-2.apk"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
        // 3100 ms moves the clock past a 3-second wait. The first poll must find one started
        // screen and the second none, which shows the splash moved on exactly once.
        idleFor(3100);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity()); // init() ran once
    }

    /** The update from settings up to the finished download; returns the service start the dialog asked for. */
    Intent fromSettings() throws Exception {
        Activity set = SettingTest.settings(MyTabTest.myTab());
        set.findViewById(R.id.my_setting_updataapp).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog1);
        confirm(ShadowDialog.getLatestDialog());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateServier.class.getName(), started.getComponent().getClassName());
        new File(apk).getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(apk);
        // These bytes are no valid APK; together with the package manager setup they let the tests
        // control what the service sees in the file.
        out.write("PK not really an apk".getBytes());
        out.close();
        return started;
    }

    /** Runs the service, then the download manager reports download `id` complete. */
    UpdateServier complete(Intent started, long id) {
        // startCommand(0, 1) passes flags 0 and start id 1. The broadcast and idle() that follow
        // deliver the download-complete event to the running service before its instance is
        // returned.
        ServiceController<UpdateServier> service = Robolectric.buildService(UpdateServier.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(app.getMainLooper()).idle();
        return service.get();
    }

    long savedId() {
        return app.getSharedPreferences("downID", Context.MODE_PRIVATE).getLong("downID", -2);
    }

    /** J47 from settings: a file that is no APK is not offered for install, and the service ends. */
    @Test
    public void updateFromSettingsRefusesNonApk() throws Exception {
        UpdateServier service = complete(fromSettings(), savedId());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Builds the package info that the shadow package manager returns for the downloaded file: a
     * package name and one signature made from cert.
     */
    PackageInfo archive(String pkg, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(cert)};
        return info;
    }

    /**
     * The installer opens only for this package with the installed signature, and only for the saved
     * download id. Robolectric cannot read a signed APK, so the package manager is told what the file holds.
     */
    @Test
    public void installOnlyMatchingApk() throws Exception {
        Intent started = fromSettings();
        // The installed app is given the signature "0a0b", which a downloaded archive must match.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        // One archive has the right signature but another package; the other has the right package
        // but another signature. Both must be refused.
        PackageInfo[] refused = {archive("com.other.app", "0a0b"), archive(app.getPackageName(), "0c0d")};
        for (PackageInfo info : refused) {
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, info);
            complete(started, savedId());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive(app.getPackageName(), "0a0b"));
        // A matching archive but an id one above the saved one: the service stops itself without
        // opening the installer.
        assertTrue(shadowOf(complete(started, savedId() + 1)).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the saved id with a matching archive opens the installer: ACTION_VIEW on the APK
        // path with the package-archive MIME type.
        complete(started, savedId());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
