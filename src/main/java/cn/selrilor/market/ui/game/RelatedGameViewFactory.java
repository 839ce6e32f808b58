/*
 * Builds one list item view for a related game in the detail view: the icon through ImageLoader,
 * the name, a line with file size and download count, and a star rating. Each item stores its
 * RelatedGameinfo as its tag. All items share the click listener given at construction, which can
 * read the tag to learn which game was tapped.
 */
package cn.selrilor.market.ui.game;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.RelatedGameinfo;
import cn.selrilor.market.util.ItemViewFactory;

class RelatedGameViewFactory
  implements ItemViewFactory<RelatedGameinfo>
{
  final GameDetailsView owner;
  private final View.OnClickListener clickListener;

  RelatedGameViewFactory(GameDetailsView owner,View.OnClickListener clickListener)
  {
    this.owner = owner;
    this.clickListener = clickListener;
  }

  @Override
  public View createView(int position, RelatedGameinfo info)
  {
    View item= owner.inflater.inflate(R.layout.game_guess_you_like_item, null);
    ImageView icon = (ImageView)item.findViewById(R.id.iv_game_icon);
    ImageLoader.getInstance().display(info.getIcon(), icon);
    TextView gameTitle = (TextView) item.findViewById(R.id.tv_game_name);
    TextView madeName = (TextView) item.findViewById(R.id.tv_game_info);
    String sizeStr = Formatter.formatShortFileSize(owner.context, info.getSize());
    String countStr =
        String.format(owner.context.getString(R.string.game_download_count),
            CountFormatter.formatCount(info.getDownload()));
    // Two spaces separate the formatted size from the download count text.
    madeName.setText(sizeStr+"  "+countStr);
    gameTitle.setText(info.getGamename());
    RatingBar ratingBar =
        (RatingBar) item.findViewById(R.id.rv_game_grade);
    // The score is halved into stars. With an integer score, 8 gives 4 stars. An odd 7 gives 7 / 2
    // = 3 by integer division, plus 0.5, so 3.5 stars.
    if (info.getScore() % 2 == 0)
    {
      ratingBar.setRating(info.getScore() / 2);
    } else
    {
      ratingBar.setRating((float) (info.getScore() / 2 + 0.5));
    }
    item.setTag(info);
    item.setOnClickListener(clickListener);

    return item;
  }

}
