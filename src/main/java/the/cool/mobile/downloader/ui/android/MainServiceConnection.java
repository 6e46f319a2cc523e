/*
 * Receives the DownloaderService binding for MainActivity and connects the activity's list UI to
 * the service's task list. On connect it takes the service from ServiceBinder and adds any task
 * from the saved launch intent. It then fetches the shared list and builds the MainHandler and
 * list adapter, registers the context menu and sets the item click listener. The task is added
 * before the list is fetched and displayed, and ItemClickListener relies on listView being set
 * here.
 */
package the.cool.mobile.downloader.ui.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListView;

import the.cool.mobile.downloader.db.DefaultDownloadTask;
import the.cool.mobile.downloader.ui.android.adapter.DownloadListAdapter;
import the.cool.mobile.logging.Log2;

class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;
    
    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(
            ComponentName className, 
            IBinder binder 
    ) {
        Log2.verbose("service connected");
        activity.service = ((ServiceBinder)binder).getService();
        if (activity.launchIntent != null) {
            Intent intent = activity.launchIntent;
            String url = intent.getStringExtra(AppConstants.EXTRA_URL);
            String fileName = intent.getStringExtra(AppConstants.EXTRA_FILE_NAME);
            Log2.debug(String.format("url=[%s]", url));
            Log2.debug(String.format("file.name=[%s]", fileName));
            
            // The task is created even when the extras are missing and therefore null. Insert
            // failures go to analytics and the log, with no message to the user.
            final DefaultDownloadTask task = new DefaultDownloadTask(url, fileName);
            
            try {
                activity.service.addTask(task);
            } catch (UiException e) {
                activity.analytics.sendException(e, true);
                Log2.error(e.getMessage());
            }
        }
        
        activity.taskList = activity.service.getTaskList();
        Log2.verbose("listModel=" + activity.taskList);
        
        activity.uiHandler = new MainHandler(activity);
        activity.taskAdapter = new DownloadListAdapter(activity, activity.taskList, activity.uiHandler);
        activity.listView = (ListView)activity.findViewById(R.id.listViewDownloads);
        activity.listView.setAdapter(activity.taskAdapter);
        activity.registerForContextMenu(activity.listView);
        activity.listView.setOnItemClickListener(new ItemClickListener(this));
        
        Log2.debug(String.format("listModel.size=[%s]", activity.taskList.size()));
        
        activity.taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {  
        // Only the service reference is cleared. The list and adapter keep showing the last task
        // list.
        activity.service = null;  
    } 
}
