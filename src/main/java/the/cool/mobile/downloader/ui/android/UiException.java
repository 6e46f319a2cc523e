/*
 * A checked exception that carries only a message and no cause.
 */
package the.cool.mobile.downloader.ui.android;

@SuppressWarnings("serial")
public class UiException extends Exception {
    
    public UiException(String msg) {
        super(msg);
    }

}
