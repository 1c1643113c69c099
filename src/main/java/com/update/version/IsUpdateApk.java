package com.update.version;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.AppUtils;
import com.dalnotix.baselibrary.utils.T;

/**
 * The app's own updater: compares the server's version code with the installed one and, when the
 * server has a newer build, offers to download it from the address the server gave (the download
 * shows in the notification bar under the given title).
 */
public class IsUpdateApk {
    private final Context context;

    public IsUpdateApk(Context context) {
        this.context = context;
    }

    public void isupdate(int versionCode, final String downloadPath, final String title, int icon) {
        if (versionCode <= AppUtils.getAppVersionCode(context)) {
            T.show(context, "当前已是最新版本", 1000);
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage("发现新版本，是否立即下载更新？")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(downloadPath, title);
                    }
                })
                .show();
    }

    private void download(String downloadPath, String title) {
        Uri uri = Uri.parse(ImgurlReturm.returnImgUrl(downloadPath));
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        T.show(context, "正在下载新版本", 1000);
    }
}
