package cn.selrilor.market.util;

import android.view.View;

/**
 * index is the item's position in the data list, not its row.
 */
public interface ItemViewFactory<T> {

    /**
     * 创建指定索引的子View，返回null时停止填充
     *
     * @param index 序号
     * @param item 用于生成子View的数据，实际由泛型提供
     */
    View createView(int index, T item);

}
