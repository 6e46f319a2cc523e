/*
 * Forwards each message's arg1 as the list position and arg2 as the progress to
 * MainActivity.updateProgress, on the looper of the thread that created it. The weak reference
 * lets the activity be collected, after which incoming messages are dropped.
 */
package the.cool.mobile.downloader.ui.android;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {
    WeakReference<MainActivity> activityRef;

    public MainHandler(MainActivity activity) {
        this.activityRef = new WeakReference<MainActivity>(activity);
    }
    

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        if (activity != null) {
            activity.updateProgress(msg.arg1, msg.arg2);
        }
        super.handleMessage(msg);
    }
    
}
