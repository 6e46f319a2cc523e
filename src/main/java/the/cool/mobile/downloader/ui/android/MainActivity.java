/*
 * Main screen that lists the downloads held by DownloaderService. onCreate keeps any launch intent
 * carrying a url, opens the add screen if the notification flag is set, and then starts and binds
 * the service. MainServiceConnection.onServiceConnected wires the list, adapter, handler and click
 * listener, so service, taskList, taskAdapter and listView stay null until binding completes.
 * Options-menu actions mark rows through each task's paused flag and delete marked rows through
 * the service, while the context menu opens, shares or deletes a single item. Messages arriving on
 * uiHandler draw progress directly onto a visible row.
 */
package the.cool.mobile.downloader.ui.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;

import the.cool.mobile.android.WrappedException;
import the.cool.mobile.android.feedback.ToastLogger;
import the.cool.mobile.android.intents.Analytics;
import the.cool.mobile.android.intents.FileOpener;
import the.cool.mobile.android.intents.OpenFileException;
import the.cool.mobile.android.intents.ShareHelper;
import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.downloader.ui.android.adapter.DownloadAdapter;
import the.cool.mobile.downloader.ui.android.adapter.DownloadListAdapter;
import the.cool.mobile.logging.Log2;

public class MainActivity extends ActionBarActivity {

    /**
     * Set only when the launch intent carries a url extra. MainServiceConnection reads it after
     * binding to add that task.
     */
    Intent launchIntent;
    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected. Menu actions call
     * it without a null check.
     */
    DownloaderService service;
    DownloadListAdapter taskAdapter;
    DownloadAdapter taskList;
    ListView listView;
    Analytics analytics;
    
    /**
     * Created in onServiceConnected and handed to the list adapter. MainHandler treats arg1 as the
     * row position and arg2 as the progress.
     */
    protected Handler uiHandler; 
    private AdView adView;
    private ServiceConnection serviceConnection = new MainServiceConnection(this);  

    void updateProgress(int position, int progress) {
        if (listView != null) {
            // A row scrolled out of view has no child, so nothing is drawn for it. For example,
            // position 12 with first visible 10 maps to child 2, while position 3 gives a negative
            // index and a null view.
            View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (v != null) {
                ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.progressBarDownload);
                progressBar.setProgress(progress);
                
                TextView txtStatus = (TextView) v.findViewById(R.id.textViewStatus);
                // For progress 42, the status reads the msg_downloading text followed by ...42%.
                txtStatus.setText(String.format("%s...%s%%", getString(R.string.msg_downloading), progress));
                
                listView.invalidate();
            }
        }
    }
    
    private void setItemChecked(int position, DownloadTask task, boolean checked) {
        // The model flag is set even when the row is off-screen, and only the checkbox update
        // needs a visible view. deleteCheckedItems later reads this same flag.
        task.setPaused(checked);
        
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
        
        if (v != null) {
            CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBoxItem);
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
        }
    }

    private void openItem(DownloadTask task) {
        // Only tasks in state 20, which the service labels finished, can be opened. If no app can
        // open the file, the failure is sent to analytics with value -1 and shown in a toast.
        if (task.getState() == 20) {
            analytics.sendClassEvent("doActionView", task.getFileName(), 0L);
            try {
                FileOpener.openFile(this, task.getFileName());
            } catch (OpenFileException e) {
                analytics.sendClassEvent("onClick", task.getFileName(), -1L);
                Toast.makeText(this, getString(R.string.msg_activity_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.msg_can_view_only_finished_item), Toast.LENGTH_SHORT).show();
        }
    }
    
    private void shareItem(DownloadTask task) {
        String fileName = task.getFileName();
        // The share body includes the source url, the app name and a store link built from this
        // package name. The subject uses only the last path part of the local file name.
        String message = String.format("I'd like to share %s via %s ( http://play.google.com/store/apps/details?id=%s )", 
                task.getUrl(), 
                getString(R.string.app_name), 
                getApplicationContext().getPackageName()
                        );
        
        analytics.sendClassEvent(
                "shareItem", 
                String.format("task{url=%s,fileName=%s}", 
                        task.getUrl(), 
                        task.getFileName()
                ), 
                0L
        );
        
        try {
            ShareHelper.share(this, "Share download item", String.format("[%s] Check out %s", getString(R.string.app_name), new File(fileName).getName()), message);
        } catch (WrappedException e) {
            // A failed share is only logged; the user sees no message.
            Log2.error(e.getMessage());
        }
    }
    
    private void deleteItem(DownloadTask task) {
        service.deleteItem(task);
    }

    private void setupAd() {
        adView = new AdView(this, AdSize.b, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayoutAd);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest();
        adView.a(adRequest);
    }
    
    private void bindDownloaderService() {

        // The service is started before it is bound, so it keeps running after onDestroy unbinds.
        // With binding alone, it would end when the last client left. The component is addressed
        // by the package and class name taken from AppConstants.
        Intent iService = new Intent();
        iService.setComponent(new ComponentName(
                AppConstants.PACKAGE,
                AppConstants.PACKAGE + ".DownloaderService"
        ));
        startService(iService);
        bindService(iService, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    private void selectCompleted() {
        for (int i = 0; i < taskList.size(); ++i) {
            DownloadTask task = taskList.getTask(i);
            // Marks exactly the tasks in state 20 and unmarks all others across the whole list,
            // not just the visible rows.
            boolean checked = task.getState() == 20;
            setItemChecked(i, task, checked);
        }
        listView.invalidate();
    }
    
    private void selectNone() {
        for (int i = 0; i < taskList.size(); ++i) {
            DownloadTask task = taskList.getTask(i);
            setItemChecked(i, task, false);
        }
        listView.invalidate();
    }
    
    private void deleteFromList() {
        // The service deletes every task whose paused flag is set and updates the shared adapter
        // itself.
        service.deleteCheckedItems();
    }
    
    private void openAddDialog() {
        Intent intent = new Intent(this, AddToDownloadActivity.class);
        startActivity(intent);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The context menu's position indexes the same adapter that the list shows.
        DownloadTask task = (DownloadTask)taskAdapter.getItem(info.position);
        
        switch (item.getItemId()) {
        case R.id.context_menu_open:
            openItem(task);
            break;

        case R.id.context_menu_share:
            shareItem(task);
            break;
        case R.id.context_menu_delete:
            deleteItem(task);
            break;

        default:
            break;
        }

        // Don't continue propagation.
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        
        Log2.setLogger(new ToastLogger(this, 0));
        analytics = new Analytics(this);
        
        // A url extra is saved so that MainServiceConnection can add the task once the service is
        // bound.
        if (getIntent().hasExtra(AppConstants.EXTRA_URL)) {
            launchIntent = getIntent();
        }
        // The notification's tap intent sets this flag, so the add screen opens on top of the
        // list.
        if (getIntent().getBooleanExtra(AppConstants.EXTRA_SHOW_ADD_DIALOG, false)) {
            openAddDialog();
        }
        bindDownloaderService();
        setupAd();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.activity_main_context_menu, menu);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Unbinding does not stop the service, because it was also started. Only the exit menu
        // item stops it.
        unbindService(this.serviceConnection);
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        
        // Back moves the whole task to the background instead of finishing, so the activity and
        // its binding survive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else { 
            result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        case R.id.menu_add: openAddDialog(); break;
        case R.id.menu_delete_from_list: deleteFromList(); break;
        case R.id.menu_select_completed: selectCompleted(); break;
        case R.id.menu_select_none: selectNone(); break;
        case R.id.menu_settings: 
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            break;
        case R.id.menu_exit:
            // The stop request takes effect only once this activity unbinds in onDestroy, because
            // a bound service stays alive until its last client unbinds.
            service.stopSelf();
            finish();
            break;
        default:
            break;
        }
        
        // Handled items still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Adapter notifications stay off while the activity is paused. Both this method and
        // onResume skip the adapter when binding has not completed yet.
        if (taskAdapter != null) {
            taskAdapter.setNotificationsEnabled(false);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (taskAdapter != null) {
            // Notifications are turned back on before notifyIfPending is called.
            taskAdapter.setNotificationsEnabled(true);
            taskAdapter.notifyIfPending();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Screen tracking covers the visible period, starting here and stopping in onStop.
        super.onStart();
        analytics.setLogLevel();
        analytics.startTracking();
        analytics.sendScreenView("Main");
    }

    @Override
    protected void onStop() {
        super.onStop();
        analytics.stopTracking();
    }
}
