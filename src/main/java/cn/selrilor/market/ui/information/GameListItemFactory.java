/*
 * Builds one row view for each recommended game on the article page. It inflates the row layout
 * and fills the icon, name, category, size, star rating and download count. It then binds the
 * row's ProcessButton to the page's shared DownloadButtonController. The GameInfo is stored as the
 * tag of both the row and the button, which is how GameOpenListener finds the game on a tap.
 */
package cn.selrilor.market.ui.information;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.ItemViewFactory;

/**
 * 游戏子窗口
 */
class GameListItemFactory implements ItemViewFactory<GameInfo> {
    final ArticleInfoView owner;
    private final View.OnClickListener buttonClickListener;
    private final View.OnClickListener rowClickListener;

    GameListItemFactory(ArticleInfoView owner, View.OnClickListener buttonClickListener,
                               View.OnClickListener rowClickListener) {
        this.owner = owner;
        this.buttonClickListener = buttonClickListener;
        this.rowClickListener = rowClickListener;
    }

    @Override
    public View createView(int index, GameInfo data) {
        View listItem = owner.inflater.inflate(R.layout.game_special_list_item, null);
        ImageView gameIcon = (ImageView) listItem.findViewById(R.id.iv_game_icon);

        TextView gameName = (TextView) listItem.findViewById(R.id.tv_gname);
        TextView gameDownloadCount = (TextView) listItem
                .findViewById(R.id.tv_download_count);
        TextView gameCategory = (TextView) listItem.findViewById(R.id.tv_game_category);
        TextView gameSize = (TextView) listItem.findViewById(R.id.tv_size);
        RatingBar gameScore = (RatingBar) listItem.findViewById(R.id.rv_game_grade);
        ProcessButton downloadButton = (ProcessButton) listItem.findViewById(R.id.btn_operation);

        ImageLoader.getInstance().displayImage(data.getIcon(), gameIcon);
        gameName.setText(data.getGamename());
        gameCategory.setText(data.getTypename());
        // formatShortFileSize treats the value as bytes and gives a short unit string.
        gameSize.setText(Formatter.formatShortFileSize(owner.context, data.getSize()));

        // The score is halved into stars, and an odd score adds half a star to the halved value; a
        // score of 8 shows 4 stars.
        if (data.getScore() % 2 == 0) {
            gameScore.setRating(data.getScore() / 2);
        } else {
            gameScore.setRating((float) ((data.getScore() / 2) + 0.5));
        }

        gameDownloadCount.setText(String.format(owner.context.getString(R.string.game_download_count),
                CountFormatter.formatCount(data.getDownload())));

        // 绑定下载按钮
        downloadButton.setTag(data);
        // This is the same controller as the article's own download button, so every button's
        // state updates go through one Handler.
        owner.downloadHelper.updateButtonState(downloadButton, data);
        owner.downloadHelper.bindDownload(downloadButton, data);

        listItem.setTag(data);
        // Button taps go to GameDownloadClickListener and row taps go to GameOpenListener, both
        // given by ArticleInfoView.bindGameList.
        downloadButton.setOnClickListener(buttonClickListener);
        listItem.setOnClickListener(rowClickListener);
        return listItem;
    }
}
