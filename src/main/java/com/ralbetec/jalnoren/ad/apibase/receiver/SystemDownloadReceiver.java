/*
 * Handles two DownloadManager broadcasts. A tap on a download notification opens the system
 * downloads screen. For a finished download, the status and local file path are read back from
 * DownloadManager and written to that id's row in the ad download table. When the status is
 * successful and a path is known, the file is passed to DownloadUtil.install. Any other action,
 * and a broadcast with no download id, are ignored.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ralbetec.jalnoren.ad.apibase.util.DownloadUtil;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * System download broadcasts of house-ad app downloads: a finished download is recorded in the
 * ad download table (state and file) and handed to the installer; a tap on the download
 * notification opens the system downloads list.
 */
public class SystemDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches neither check, so the method returns
        // without doing anything.
        String action = intent == null ? null : intent.getAction();
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            Intent downloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            downloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the downloads screen cannot be started, the failure is only logged.
            try {
                context.startActivity(downloads);
            } catch (Exception e) {
                LogUtil.e(() -> "open downloads", e);
            }
            return;
        }
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            return;
        }
        // The default of -1 means the broadcast carried no download id.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == -1) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // When DownloadManager has no row for the id, status stays -1 and that value is still
        // written as the state.
        int status = -1;
        String path = null;
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    // The path part of the local uri is what gets stored and passed to the
                    // installer.
                    path = Uri.parse(localUri).getPath();
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("state", status);
        if (path != null) {
            values.put("path", path);
        }
        // The row is updated whether or not the download succeeded; the path is written only when
        // it is known.
        DownloadDao.getInstance(BaseDBHelper.getInstance(context)).updateAdDownloadBean(downloadId, values);
        if (status == DownloadManager.STATUS_SUCCESSFUL && path != null) {
            // The install runs only for a successful download that has a path, and any exception
            // is logged so it does not escape the receiver.
            try {
                DownloadUtil.install(context, path);
            } catch (Exception e) {
                LogUtil.e(() -> "install downloaded apk", e);
            }
        }
    }
}
