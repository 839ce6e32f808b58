/*
 * Generic base for list adapters: it keeps the row data in a shared items list, together with the
 * context and a layout inflater that subclasses use in getView. setItems swaps in the caller's
 * list, addItems appends to the current one and clearItems empties it, and each of them triggers
 * notifyDataSetChanged so the list redraws. Subclasses supply getView and may override onClick,
 * which does nothing here.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本列表的适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements View.OnClickListener{
    public List<T> items;
    public Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context){
        // A null context fails at once, because the inflater below is fetched from it.
        if(context == null){
            throw new NullPointerException(CategoryAdapter.class.getName() + "  init Error");
        }
        this.context = context;
        this.items = new ArrayList<T>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置item列表
     * @param items
     */
    public void setItems(List<T> items){
        // A null list is ignored, so the old items stay and no redraw happens; otherwise the
        // caller's list object becomes the backing list, and later changes made here also change
        // it.
        if(items != null){
            this.items = items;
            notifyDataSetChanged();
        }

    }

    /**
     * 清空列表
     */
    public void clearItems(){
        if(items != null){
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 把items添加到List最后
     * @param items
     */
    public void addItems(List<T> items){
        if(items != null){
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so an id changes when rows shift.
        return i;
    }

    @Override
    public void onClick(View view) {
        //nothing
    }
}
