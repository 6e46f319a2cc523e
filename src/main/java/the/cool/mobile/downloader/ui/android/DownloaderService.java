/*
 * Background service that owns the download task list, the task database and the manager that runs
 * downloads. onCreate opens the database and restores the stored tasks into the adapter. Each
 * start command lazily creates the manager and, when the intent has extras, inserts a new task
 * into the database and then into the adapter. As TaskListener it writes each state change back to
 * the database and refreshes the ongoing notification. Bound clients reach it through
 * ServiceBinder to read the list, add tasks or delete entries, and database rows are always
 * deleted before the matching list entries.
 */
package the.cool.mobile.downloader.ui.android;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.google.a.a.a.au;
import com.google.a.a.a.p;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import the.cool.mobile.android.intents.Analytics;
import the.cool.mobile.downloader.DownloadManager;
import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.downloader.TaskListener;
import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.db.TaskDbHelper;
import the.cool.mobile.downloader.ui.android.adapter.DownloadAdapter;
import the.cool.mobile.logging.Log2;

public class DownloaderService extends Service implements TaskListener {

    /**
     * This binder is returned to every client from onBind. It exposes this instance directly, so
     * clients call the service's methods in-process.
     */
    private final IBinder binder = new ServiceBinder(this);
    private DownloadManager downloadManager;
    /**
     * Adapter holding every task. It is shared with DownloadManager and with MainActivity, which
     * gets it through getTaskList.
     */
    private DownloadAdapter taskList; 
    private TaskDbHelper database;
    private Analytics analytics;

    private void handleIntent(Intent intent) {
        Log2.verbose("started");

        // The manager is created once, on the first start, and shares the adapter. The listener is
        // registered in the same branch, so repeated starts do not register it twice.
        if (downloadManager == null) {
            downloadManager = new DownloadManager(3, taskList);
            taskList.addListener(this);
        }

        if (intent != null) {
            final Bundle extras = intent.getExtras();
            
            if (extras != null) {
                final String url = extras.getString(AppConstants.EXTRA_URL);
                final String fileName = extras.getString(AppConstants.EXTRA_FILE_NAME);
                Log2.verbose("url=" + url);
                Log2.verbose("file.name=" + fileName);
                // A start with extras always creates a task, even when the url or file name is
                // missing and therefore null.
                final DefaultDownloadTask task = new DefaultDownloadTask(url, fileName);
                
                try {
                    addTask(task);
                } catch (UiException e) {
                    analytics.sendException(e, true);
                    Log2.error(e.getMessage());
                }
            }
        } else {
            Log2.verbose("No extra.");
        }
        
        Log2.verbose("list=" + taskList.size());
    }

    @SuppressLint("StringFormatMatches")
    private void updateNotification() {
        // Shows msg_format_active_download filled with the adapter's active count.
        // NotificationHelper posts under one fixed id, so each call replaces the previous
        // notification.
        Log2.verbose("update notify: ad=" + taskList.getActiveCount());

        Context context = getApplicationContext();
        String contentText = String.format(getString(R.string.msg_format_active_download), taskList.getActiveCount());
        
        NotificationHelper.showNotification(context, 
                R.drawable.ic_stat_downloader,
                contentText
        );
    }

    public DownloadAdapter getTaskList() {
        return taskList;
    }
    
    @Override
    public void onTaskAdded(DownloadTask task) {
        Log2.verbose(task + " added.");
        p tracker = p.a(getApplicationContext());
        
        if (tracker != null && task != null) {

            tracker.a(au
                    .a(this.getClass().getSimpleName(),
                            "taskAdded",
                            task.toString(),
                            task.getId()).a());
            
            tracker.a(au
                    .a("ui_action",
                            "button_press",
                            "play_button",
                            null).a());

        }
        
    }

    /**
     * Persists every state change of a DefaultDownloadTask. If zero rows are updated, an error is
     * logged but nothing is thrown. The message chosen by state is only logged; the notification
     * is refreshed on every change and shows the active count.
     */
    @Override
    public void onStateChanged(
            DownloadTask task, 
            int newState
    ) {
        if (task instanceof DefaultDownloadTask) {
            int rows = database.updateTask((DefaultDownloadTask)task);
            if (rows == 0) {
                Log2.error("Error in updating db: state=" + newState);
            }
        }
        
        Context context = getApplicationContext();
        String contentText = "";
        switch (newState) {
        case 1: 
            contentText = context.getString(R.string.msg_started);
            break;
        case 10: 
            contentText = context.getString(R.string.msg_downloading);
            break;
        case 20: 
            contentText = context.getString(R.string.msg_finished);
            break;
        case 21: 
            contentText = context.getString(R.string.msg_canceled);
            break;
        default:
            break;
        }
        
        Log2.verbose(String.format("state=[%s], contentText=[%s]", newState, contentText));
        updateNotification();
    }

    @Override
    public void onProgressChanged(
            DownloadTask task, 
            int progress
    ) {
    }

    /**
     * The paused flag serves as the list's checked mark, and MainActivity sets it when selecting
     * rows. Checked tasks leave the list only if the database deleted exactly as many rows as were
     * collected; on any mismatch, none of them are removed from the list.
     */
    public void deleteCheckedItems() {
        List<DownloadTask> itemsToRemoveFromList = new ArrayList<DownloadTask>();
        for (DownloadTask item : taskList.getTasks()) {
            if (item.isPaused()) {
                Log2.verbose("checked item=" + item);
                itemsToRemoveFromList.add(item);
            }
        }

        if (database.deleteTasks(itemsToRemoveFromList) != itemsToRemoveFromList.size()) {
            Log2.error("Error in deleting items from list");
        } else {
            for (DownloadTask task: itemsToRemoveFromList) {
                taskList.removeTask(task);    
            }
        }
    }

    @Override
    public void onTaskRemoved(DownloadTask task) {
        Log2.verbose(task + " removed.");
    }
    
    /**
     * The insert happens first so the task gets its row id before it enters the list. A negative
     * row id raises UiException and leaves the task out of the list.
     */
    public void addTask(DownloadTask task) throws UiException {
        long rowId = database.insertTask(task);
        Log2.verbose("rowId=" + rowId);
        
        if (rowId > -1) {
            task.setId(rowId);
            taskList.addTask(task);
        } else {
            throw new UiException("Error in adding task: " + task);
        }
    }

    public void deleteItem(DownloadTask task) {
        // Only tasks in state 20 or 21, which onStateChanged labels finished and canceled, may be
        // deleted. The list entry is removed only when at least one database row was deleted.
        if (task.getState() == 20 || task.getState() == 21) {
            if (database.deleteTask(task.getId()) > 0) {
                taskList.removeTask(task);
            } else {
                Log2.error("Error in deleting selected item");
            }
        } else {
            Log2.error("Item can't be deleted while downloading.");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Opens the database and loads every stored task into the adapter before posting the
     * notification, so the first count includes the restored tasks.
     */
    @Override
    public void onCreate() {
        Log2.verbose("created");
        
        analytics = new Analytics(this);
        
        taskList = new DownloadAdapter(getApplicationContext());
        
        database = new TaskDbHelper(getApplicationContext());
        database.open();
        
        List<DefaultDownloadTask> taskFromDb = database.getAllTasks();
        Iterator<DefaultDownloadTask> i = taskFromDb.iterator();
        while (i.hasNext()) {
            DefaultDownloadTask task = i.next();
            
            // Tasks still marked as downloading are reset to canceled.
            if (task.getState() == 10) {
                task.setState(21);
                task.setProgress(0);
            }
            taskList.addTask(task);
        }
        
        updateNotification();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log2.verbose("destroyed");
        
        // Removes the ongoing notification and closes the database. Task states were already
        // written as they changed, by addTask and onStateChanged.
        NotificationHelper.cancelNotification(getApplicationContext());
        database.close();

        super.onDestroy();
    }

    /**
     * Platforms that predate onStartCommand call this method instead, and both entry points go
     * through handleIntent.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent. In that case handleIntent only sets up the manager.
        return START_STICKY;
    }
    
}
