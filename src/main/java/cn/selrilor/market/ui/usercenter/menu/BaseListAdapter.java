/*
 * Binds a list of items into a ViewGroup by inflating one view per item and adding it directly,
 * not through an AdapterView; subclasses fill each view in bindView.
 */
package cn.selrilor.market.ui.usercenter.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> {
    private List<T> items;
    private List<View> itemViews;

    protected Context context;
    private LayoutInflater inflater;
    private int itemLayoutRes;
    private ViewGroup parent;

    public BaseListAdapter(Context context, ViewGroup parent, int itemLayoutRes) {
        this.context = context;
        this.parent = parent;
        this.itemLayoutRes = itemLayoutRes;
        inflater = LayoutInflater.from(context);
        itemViews = new ArrayList<View>();
    }

    public void setItems(List<T> items) {
        // Null or empty input leaves state untouched. Otherwise views are appended, and views from
        // earlier calls stay in parent and itemViews.
        if (items == null || items.size() < 1) {
            return;
        }
        this.items = items;
        for (T t : this.items) {
            // The row is inflated without a root, so parent.addView supplies its layout params.
            View view = bindView(t, inflater.inflate(itemLayoutRes, null));
            parent.addView(view);
            itemViews.add(view);
        }
    }

    public View getItemView(int index) {
        // The index is clamped: with 3 views, 5 gives 2 and -1 gives 0; with no views, get(0)
        // throws.
        int i = index >= itemViews.size() ? itemViews.size() - 1 : index;
        i = i < 0 ? 0 : i;
        return itemViews.get(i);
    }

    protected abstract View bindView(T item, View view);
}
