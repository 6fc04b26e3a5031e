/*
 * Adapter that shows an IQueryable in a list or grid. getView reuses or inflates the item layout,
 * casts its root to IBindableListItemView and binds the item and its position. setCollection swaps
 * the data and notifies observers. Until a collection is set, the adapter reports zero items.
 */
package puzzle.shroomycorp.com.puzzle.bindable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import puzzle.shroomycorp.com.puzzle.collections.IQueryable;

/**
 * Inflates one layout per item, whose root is an IBindableListItemView, and binds the item to it.
 */
public class BindableViewAdapter<T> extends BaseAdapter {

    private Context mContext;
    private int mLayoutId;
    private IQueryable<T> mCollection;

    public BindableViewAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public void setCollection(IQueryable<T> collection) {
        mCollection = collection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollection == null ? 0 : mCollection.getCount();
    }

    @Override
    public T getItem(int position) {
        // Needs a collection. With none set, getCount is 0, so an AdapterView asks for no item.
        return mCollection.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item when setCollection replaces the data.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The parent gives layout params, but the view is not attached here. The AdapterView
            // adds it.
            view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        ((IBindableListItemView<T>) view).bind(getItem(position), position);
        return view;
    }
}
