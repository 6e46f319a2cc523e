package the.cool.mobile.downloader.ui.android;

@SuppressWarnings("serial")
public class DownloadException extends Exception {
    
    public DownloadException(String msg) {
        super(msg);
    }

}
