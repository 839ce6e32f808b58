/*
 * Holds the icon, text views and download button of one task row, kept in the row's tag so
 * recycled rows skip lookups.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.view.ProcessButton;

class LebiDownloadViewHolder {

    ImageView iconView;
    TextView nameView;
    TextView infoView;
    TextView scoreView;
    TextView completeView;
    ProcessButton downloadButton;

    // 内部类应持有对象的引用
    final LebiDownloadAdapter adapter;

    LebiDownloadViewHolder(LebiDownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
