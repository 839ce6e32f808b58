/*
 * Lays out a list as a grid of views inside a container, one horizontal LinearLayout per row, with
 * each cell built by an ItemViewFactory. The row count is the item count divided by the column
 * count, rounded up. In a multi-column grid the empty trailing cells get invisible views, so cells
 * keep equal widths. Dividers go either between rows or before every row.
 */
package cn.selrilor.market.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class GridFiller {

    /**
     * 添加分割线
     * @param context Context
     * @param container 容器
     * @param dividerResId 分割线背景
     * @param dividerHeight 分割线高度
     */
    private static void addDivider(Context context, ViewGroup container, int dividerResId, int dividerHeight) {
        // A resource id of 0 means no divider; a negative height is clamped to 0.
        if (dividerResId != 0) {
            View divider = new View(context);
            divider.setBackgroundResource(dividerResId);
            if(dividerHeight < 0){
                dividerHeight = 0;
            }
            ViewGroup.LayoutParams dividerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);

            container.addView(divider, dividerLayoutParams);
        }
    }


    public static <T> void fillGrid(Context context, List<T> data, ViewGroup container, int column, int dividerResId, int dividerHeight, ItemViewFactory<T> factory) {
        fillGrid(context, data, container, column, dividerResId, dividerHeight, true, factory);
    }

    /**
     * 表格填充工具
     * @param context       Context
     * @param data          要填充的数据
     * @param container     容器，每行视图设为其子视图
     * @param column        cloumn>0，表格列数
     * @param dividerResId  分隔线背景
     * @param dividerHeight 分隔线高度
     * @param dividerBetween true时分隔线只加在行与行之间，false时在每行之前添加分隔线
     * @param factory       用于实例化单个表格界面
     */
    public static <T> void fillGrid(Context context, List<T> data, ViewGroup container, int column, int dividerResId, int dividerHeight, boolean dividerBetween, ItemViewFactory<T> factory) {
        // A null or empty list adds nothing, not even a divider.
        if(data == null || data.size() <= 0){
            return;
        }
        int itemSize = data.size();
        int row;
        // Ceiling division: 7 items in 3 columns give 7 % 3 = 1, so row = 7 / 3 + 1 = 3.
        if(itemSize % column == 0){
            row = itemSize / column;
        }else{
            row = itemSize / column + 1;
        }
        // Width MATCH_PARENT with weight 1 on every cell splits a row's width evenly among its
        // columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for(int i = 0; i < row; i++){
            if(!dividerBetween){
                addDivider(context, container, dividerResId, dividerHeight);
            }
            if(column != 1) {
                LinearLayout line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < column; j++) {
                    int index = i * column + j;
                    // Indexes past the last item become invisible spacers: in the 7-item example,
                    // indexes 7 and 8 on the third row still take their share of the width.
                    if (itemSize - 1 >= index) {
                        View button = factory.createView(index, data.get(index));
                        // A null view ends the whole fill at once; the current row, which is not
                        // yet attached, is dropped along with all later rows.
                        if(button == null) {
                            return;
                        }
                        line.addView(button, params);
                    } else {
                        View empty = new View(context);
                        empty.setVisibility(View.INVISIBLE);
                        line.addView(empty, params);
                    }
                }
                container.addView(line);
            }else{
                // With one column, each item goes straight into the container with no row layout,
                // and a null view stops the loop after the rows already added.
                View button = factory.createView(i, data.get(i));
                if(button == null) {
                    break;
                }
                container.addView(button, params);
            }
            // Skips the last row, so no divider trails the grid.
            if (dividerBetween && row != i + 1) {
                addDivider(context, container, dividerResId, dividerHeight);
            }
        }
    }

}
