/*
 * Lists LebiDownload tasks with icon, name, size, reward text, completion state and a download
 * button driven by the inherited presenter. getView stores each item as its button's tag. onClick
 * forwards the click to the presenter and then reads that tag back, so the adapter remembers the
 * last task tapped. getSelectedPackageName reports that task's package unless the task is already
 * completed.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.LebiDownload;

/**
 * 乐币任务适配器
 */
public class LebiDownloadAdapter extends BaseProcessAdapter<LebiDownload> {

    // 跟踪选中下载项
    private LebiDownload selectedDownload;

    public LebiDownloadAdapter(Context context) {
        super(context);
    }

    public String getSelectedPackageName() {

        String selectedPackageName = null;
        // Returns null when nothing has been tapped yet or when the tapped task is completed.
        if (selectedDownload != null && !selectedDownload.isCompleted()) {
            selectedPackageName = selectedDownload.getPackagename();
        }

        return selectedPackageName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LebiDownloadViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lebi_download_list_item, null, false);
            holder = new LebiDownloadViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_game_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_game_info);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            holder.completeView = (TextView) convertView.findViewById(R.id.tv_complete);
            holder.downloadButton = (ProcessButton) convertView.findViewById(R.id.btn_download);
            convertView.setTag(holder);

        } else {
            // 直接从view的缓存中获取，减少复杂度
            holder = (LebiDownloadViewHolder) convertView.getTag();
        }

        // 获取对应的数据源实体对象
        final LebiDownload download = items.get(position);

        holder.nameView.setText(download.getGamename());

        ImageLoader.getInstance().displayImage(download.getIcon(), holder.iconView);

        // 设置游戏大小和任务提示
        holder.infoView.setText(Formatter.formatShortFileSize(context, download.getSize()) + "  "
                + context.getResources().getString(R.string.download_and_open));

        // 设置点击事件

        holder.downloadButton.setOnClickListener(this);

        // 更新下载状态
        presenter.updateButtonState(holder.downloadButton, download);

        // Both text and colour are set in each branch because rows are recycled.
        if (download.isCompleted()) {
            holder.completeView.setText(R.string.received);
            holder.completeView.setTextColor(context.getResources().getColor(R.color.green_4ecb17));

        } else {
            holder.completeView.setText(R.string.unfinished);
            holder.completeView.setTextColor(context.getResources().getColor(R.color.gray_a9a9a9));
        }

        // 绑定下载事件
        presenter.bindDownload(holder.downloadButton, download);
        // Set after bindDownload so the button's tag is the LebiDownload that onClick casts back;
        // any other tag here would make that cast fail.
        holder.downloadButton.setTag(download);
        // The reward shows the gold value with a plus sign and a fixed suffix.
        holder.scoreView.setText("+" + download.getGold() + "乐币");

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other view types are ignored, and the selection is recorded only after the
        // presenter has handled the click.
        if (v instanceof ProcessButton) {
            presenter.onClick((ProcessButton) v);
            selectedDownload = (LebiDownload) v.getTag();
        }
    }
}
