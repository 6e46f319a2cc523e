/*
 * Toggles a download's checked mark, stored in the task's paused flag, when its row is clicked,
 * and mirrors the result on the row's checkbox. Every field it uses comes from the activity held
 * by the connection, and onServiceConnected sets those fields.
 */
package the.cool.mobile.downloader.ui.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import the.cool.mobile.downloader.DownloadTask;
import the.cool.mobile.logging.Log2;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainServiceConnection connection;
    
    ItemClickListener(MainServiceConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public void onItemClick(AdapterView adapter, View view, int pos, long id) {
        Log2.verbose("item click pos=" + connection.activity.taskList.getTask(pos));
        DownloadTask task = connection.activity.taskList.getTask(pos);
        boolean checked = !task.isPaused();
        task.setPaused(checked);
        
        // Child views are indexed from the first visible row. For example, position 7 with first
        // visible 5 is child 2.
        View v = connection.activity.listView.getChildAt(pos - connection.activity.listView.getFirstVisiblePosition());
        CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBoxItem);
        checkBox.setChecked(task.isPaused());
        
        connection.activity.listView.invalidate();
    }
}
