/*
 * Broadcast receiver that, when a download finishes, looks up that download by its id and, if the
 * saved file's path contains the Downloads directory followed by iwanvrdir, opens it with the
 * package installer. onReceive stores the id and the DownloadManager in fields first, because
 * queryDownloadedApk reads both, so that method must not be called before onReceive has run.
 */
package com.dalviza.leyou.generic.broadcast;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.dalviza.leyou.generic.utils.LogUtils;

import java.io.File;

public class DownLoadCompleteRecieve extends BroadcastReceiver {
    private static final String TAG="DownLoadCompleteRecieve";
    private long myDownLoadId;
    private DownloadManager mDownloadManager;

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        //接收下载完成事件广播
        myDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        File apkFile = queryDownloadedApk(context);
        if (apkFile != null) {
            String realFilePath = apkFile.getAbsolutePath();
            if (!TextUtils.isEmpty(realFilePath)) {
                // Only files under this path segment go to the installer; any other completed
                // download is ignored.
                if (realFilePath.contains(Environment.DIRECTORY_DOWNLOADS + "/iwanvrdir")) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // Needed because the activity is started from a receiver context, which has no
                    // task of its own.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri data = Uri.fromFile(apkFile);
                    install.setDataAndType(data, "application/vnd.android.package-archive");
                    // A failure to start the installer is logged and swallowed so the receiver
                    // still returns normally.
                    try {
                        context.startActivity(install);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.i(TAG, "安装包解析错误!");
                    }
                }
            }
        }
    }

    public File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        // -1 is the fallback when the broadcast carries no id; the query is then skipped and null
        // returned.
        if (myDownLoadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(myDownLoadId);
            // With this status filter, a failed or unfinished download gives an empty cursor, so
            // null is returned.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = mDownloadManager.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // Closed for every non-null cursor, whether or not a row was found.
                cur.close();
            }
        }
        return targetApkFile;
    }
}
