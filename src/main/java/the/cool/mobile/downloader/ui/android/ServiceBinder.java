/*
 * Returned by DownloaderService.onBind to hand in-process clients, such as MainServiceConnection,
 * the service instance itself.
 */
package the.cool.mobile.downloader.ui.android;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final DownloaderService service;
    
    public ServiceBinder(DownloaderService service) {
        this.service = service;
    }

    public DownloaderService getService() {
        return service;
    }
}
