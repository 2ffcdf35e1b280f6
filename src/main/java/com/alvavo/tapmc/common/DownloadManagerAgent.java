/*
 * Hands a PDF download to the system DownloadManager and opens the file in a PDF viewer when the
 * completion broadcast for that download arrives. The caller sets downloadManager, urlStr,
 * fileName and UseActivity, registers this receiver on UseActivity, then calls StartDownload,
 * which shows a loading spinner and records the download id. onReceive matches that id,
 * unregisters itself and checks the status with getInt. On success, it closes the spinner and
 * launches the viewer through a FileProvider URI.
 */
package com.alvavo.tapmc.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DownloadManagerAgent extends BroadcastReceiver {
    public Context _context;
    public DownloadManager downloadManager;
    public String urlStr;
    public String fileName;
    public long downloadId;
    public Context UseActivity;
    DialogHelper dialog;
    private final static int PICK_PDF_FILE = 2;
    /**
     * Saves the file into the public Downloads directory under fileName, with the MIME type fixed
     * to application/pdf. It allows Wi-Fi or mobile data and shows a notification on completion.
     * The returned id is also kept in downloadId for onReceive.
     */
    public long StartDownload(Context context) {
        _context = context;
        dialog = new DialogHelper(_context);
        dialog.create();

        Uri uri = Uri.parse(urlStr);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setTitle(fileName);
        request.setDescription(fileName + " Downloading...");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);   //通知顯示
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);   //路徑
        //MIME type
        MimeTypeMap mtm = MimeTypeMap.getSingleton();
        mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlStr));
        request.setMimeType("application/pdf");
        downloadId = downloadManager.enqueue(request); //執行下載
        return downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts for other downloads carry a different id and are ignored; a missing extra
        // reads as -1.
        long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (ID == downloadId){
            // Unregistering first means later broadcasts no longer reach this instance.
            UseActivity.unregisterReceiver(this);
            if(getInt(downloadId, DownloadManager.COLUMN_STATUS ) == DownloadManager.STATUS_SUCCESSFUL) {   //防止下載失敗
                dialog.dismissLoading();
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor c = downloadManager.query(query);
                String FilePath = "";
                if (c.moveToFirst()) {
                    FilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
                c.close();
                if (FilePath.substring(0, 7).matches("file://")) {
                    FilePath = FilePath.substring(7);
                }
                File file = new File(FilePath);
                try {
                    file = new File(URLDecoder.decode(FilePath, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                String StrSDCardPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                StrSDCardPath += "/" + fileName;
                // The authority must match the FileProvider declared for the app, and the
                // read-grant flag lets the viewer open the content URI.
                Uri uri = FileProvider.getUriForFile(_context,"com.alvavo.tapmc.fileProvider",file);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.setDataAndType(uri, "application/pdf");
                UseActivity.startActivity(viewIntent);
            }
        }

    }
    /**
     * Reads one integer column of the download's row and returns -1 when the query yields no row;
     * the cursor is closed on every path.
     */
    public int getInt(long downloadId, String columnName) {
        DownloadManager.Query q = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(q);
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndex(columnName));
            }
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
