/*
 * Indexed item source that DataAdapter reads counts and items from.
 */
package the.cool.mobile.android.adapter;

public interface DataSource {
    public int size();

    public Object itemAt(int position);
}
