/*
 * Base list adapter that answers count and item lookups from a DataSource; subclasses still have
 * to build the views.
 */
package the.cool.mobile.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class DataAdapter extends BaseAdapter {

    public Context context;
    protected DataSource dataSource;

    public DataAdapter(Context context, DataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs change whenever items shift.
        return position;
    }
}
