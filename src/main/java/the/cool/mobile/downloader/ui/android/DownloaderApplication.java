/*
 * Provides application-wide helpers for building download paths and submitting new downloads.
 * addDownload wraps the address and file name in a TaskInfo, and broadcastAddDownload sends them
 * under the ADD_DOWNLOAD action as the same url and file.name extras that AddDownloadReceiver
 * copies into a service start.
 */
package the.cool.mobile.downloader.ui.android;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import the.cool.mobile.downloader.db.TaskInfo;

public class DownloaderApplication extends Application {

    public String getDownloadDir() {
        return String.format("%s/Download", Environment.getExternalStorageDirectory());
    }
    
    public String getFileName(String url) {
        // Returns everything after the last slash. With no slash, lastIndexOf gives -1 and the
        // whole string comes back; with a trailing slash, the name is empty.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }
    
    public void addDownload(String address, String fileName) {
        TaskInfo task = new TaskInfo();
        task.setUrl(address);
        task.setFileName(fileName);
        broadcastAddDownload(task);
    }
    
    public void broadcastAddDownload(TaskInfo task) {
        Intent intent = new Intent();
        intent.setAction("the.cool.mobile.intent.action.ADD_DOWNLOAD");
        intent.putExtra(AppConstants.EXTRA_URL, task.getUrl());
        intent.putExtra(AppConstants.EXTRA_FILE_NAME, task.getFileName());
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
