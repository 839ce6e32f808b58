/*
 * Shows one article page: body text, title, publish time, read count, a praise counter, share
 * actions, an optional download button for a linked game and a list of recommended games.
 * bindResponse is the entry point. It either shows the network error state or fills the views
 * through bindArticle, which also stores the praise count, praised flag and share text that later
 * clicks read. Praise, share, back and download clicks all arrive in onClick; praise clicks go on
 * to a PraiseClickListener2 set from outside. One Handler carries both the download controller's
 * messages and the scroll listener's hide message into handleMessage.
 */
package cn.selrilor.market.ui.information;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.util.AnimationUtils2;
import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.common.util.ShareHelper;
import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.common.view.PhotoView;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.response.ArticleInfoResponse;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.util.DownloadButtonController;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.util.ItemViewFactory;
import cn.selrilor.market.view.HucnScrollView;

import java.util.List;

public class ArticleInfoView extends BasePage<ArticleInfoResponse> implements Handler.Callback, View.OnClickListener {
    private PhotoView contentView2;  //内容
    private Button backButton; //返回键
    private TextView titleView; //标题
    private TextView infoView; //资讯时间,作者什么
    /**
     * Made visible only by bindArticle, and only when the linked game has a non-empty url.
     */
    private View operationLayout;
    private ProcessButton operationButton;
    private LinearLayout appListLayout; //推荐应用列表
    private TextView readCountView; //浏览计数器

    /**
     * Package-visible so the scroll animation listeners can hide it and fade it back in.
     */
    TextView praiseCountView; //点赞计数视图
    private Drawable praisedDrawable;
    private Drawable praiseDrawable;
    private TextView praiseAnimationView;

    TextView shareText;

    /**
     * This pair is slid in by ArticleScrollListener from the positions of the Fixed pair once the
     * Fixed praise icon scrolls past the threshold; handleMessage hides it again.
     */
    ImageView shareIcon;
    ImageView praiseIcon;

    ImageView shareIconFixed;
    ImageView praiseIconFixed;

    private HucnScrollView contentScrollView;

    public ArticleInfoView(Context context) {
        super(context, R.layout.information_show_layout);
        initView();
    }

    private void bindArticle(Article article) {
        String content = article.getContent();
        if (content != null)
            contentView2.setContent(content);

        String title = article.getTitle();
        if (title != null)
            titleView.setText(title);

        // The publish time is shown with the full date and seconds pattern.
        infoView.setText(TimeFormatter.formatTime(article.getPushtime(), "yyyy-MM-dd HH:mm:ss"));

        GameInfo operationGame = article.getGame();
        // The download row needs both a game and a non-empty url; otherwise the layout is left as
        // it was.
        if (operationGame != null && !TextUtils.isEmpty(operationGame.getUrl())) {
            operationLayout.setVisibility(View.VISIBLE);
            operationButton.setTag(operationGame);
            downloadHelper.updateButtonState(operationButton, operationGame);
            downloadHelper.bindDownload(operationButton, operationGame);
        }

        // The view count is turned into a string and placed into the read_label format string.
        readCountView.setText(String.format(context.getString(R.string.read_label), String.valueOf(article.getViews())));

        // praiseCount and isPraised keep the values from the article; nothing in this class
        // changes them afterwards, and the two state methods show the user's own praise relative
        // to them.
        praiseCount = article.getPraise();
        isPraised = article.IsPraise();
        shareContent = article.getSharetext();
        updatePraiseState(article.IsPraise());
        bindGameList(article.getGamelist());
    }

    private void bindGameList(List<GameInfo> gameList) {
        // A null or empty list leaves appListLayout untouched.
        if (gameList == null || gameList.size() == 0) {
            return;
        }

        View.OnClickListener onAppClickListener = new GameOpenListener(this);
        View.OnClickListener downloadListener = new GameDownloadClickListener(this);
        ItemViewFactory<GameInfo> itemViewFactory = new GameListItemFactory(this, downloadListener, onAppClickListener);
        // Each row is built by GameListItemFactory, so row taps open the game detail screen and
        // button taps reach downloadHelper.
        GridFiller.fillGrid(context, gameList, appListLayout, 1, R.color.hucn_ligt_gray, 1, itemViewFactory);
    }

    /**
     * Every praise and share view shares this object as listener; operationButton gets its
     * listener in initView.
     */
    private void bindClickListeners() {
        praiseCountView.setOnClickListener(this);//点赞数
        praiseIcon.setOnClickListener(this);
        praiseIconFixed.setOnClickListener(this);
        shareIconFixed.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void showPraisedState() {
        praiseIconFixed.setImageResource(R.drawable.selector_bg_article_praised);
        praiseIcon.setImageResource(R.drawable.selector_bg_article_praised);
        // If the article was not praised when loaded, the user's praise is added: with praiseCount
        // 10 this shows 已赞(11), and with isPraised already true it shows 已赞(10).
        int realPraiseCount = isPraised ? (praiseCount) : (praiseCount + 1);
        praiseCountView.setText("已赞(" + realPraiseCount + ")");
    }

    private void showUnpraisedState() {
        praiseIconFixed.setImageResource(R.drawable.selector_bg_article_praise);
        praiseIcon.setImageResource(R.drawable.selector_bg_article_praise);
        // The mirror case: with isPraised true and praiseCount 10 this shows 点赞(9); with isPraised
        // false it shows 点赞(10).
        int realPraiseCount = isPraised ? (praiseCount - 1) : (praiseCount);
        praiseCountView.setText("点赞(" + realPraiseCount + ")");
    }

    @Override
    protected void initView() {
        super.initView();

        contentView2 = (PhotoView) contentView.findViewById(R.id.pv_content);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        infoView = (TextView) contentView.findViewById(R.id.tv_article_info);

        appListLayout = (LinearLayout) contentView.findViewById(R.id.ll_applist_layout);

        // The text size is passed in pixels, read from a dimension resource.
        contentView2.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px32_sp));
        contentView2.setTextColor(context.getResources().getColor(R.color.black_202020));

        operationLayout = contentView.findViewById(R.id.icd_operation);
        operationButton = (ProcessButton) contentView.findViewById(R.id.btn_operation);
        operationButton.setOnClickListener(this);
        // The handler field is set by its initializer before the constructor body calls initView,
        // so the controller gets a live handler.
        downloadHelper = new DownloadButtonController(context, handler);
        readCountView = (TextView) contentView.findViewById(R.id.tv_read_count); //浏览次数

        praiseCountView = (TextView) contentView.findViewById(R.id.tv_praise_count); //点赞次数
        backButton = (Button) contentView.findViewById(R.id.btn_back); //返回
        shareText = (TextView)contentView.findViewById(R.id.tv_share); //分享

      //已赞
        praisedDrawable = context.getResources().getDrawable(R.drawable.some_praised);
        praisedDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(),
                praisedDrawable.getMinimumHeight());

        //点赞
        praiseDrawable = context.getResources().getDrawable(R.drawable.some_praise);
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(),
                praiseDrawable.getMinimumHeight());

        praiseAnimationView = (TextView) contentView.findViewById(R.id.tv_praise_animation);

        shareIcon = (ImageView) contentView.findViewById(R.id.iv_share);
        praiseIcon = (ImageView) contentView.findViewById(R.id.iv_praise);

        praiseIconFixed = (ImageView) contentView.findViewById(R.id.iv_praise_fixed);
        shareIconFixed = (ImageView) contentView.findViewById(R.id.iv_share_fixed);

        contentScrollView = (HucnScrollView) contentView.findViewById(R.id.sv_content);
        contentScrollView.setOnScrollListener(new ArticleScrollListener(this));

        bindClickListeners();

        // The status bar height plus a margin; it is subtracted from window y positions in
        // showPraiseFeedback and added to the scroll threshold in ArticleScrollListener.
        topOffset = (int) (DensityUtil.getStatusBarHeight(context) + context.getResources().getDimension(R.dimen.big_boundary_margin));

        // One fade-in object is shared by praiseCountView and shareText in the reveal listeners.
        fadeInAnimation = AnimationUtils2.createAlphaAnimation(0, 1, 500, null);
    }

    /**
     * 播放点赞效果
     */
    public void playPraiseFloat(int baseX, int baseY) {
        AnimationSet set = new AnimationSet(false);
        // The text rises 20 pixels from the base point over 600 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, baseX,
                Animation.ABSOLUTE, baseX, Animation.ABSOLUTE, baseY,
                Animation.ABSOLUTE, baseY - 20);
        animation.setDuration(600);
        set.addAnimation(animation);

        Animation disappear = new AlphaAnimation(1, 0);
        disappear.setDuration(400);
        // The fade runs from 200 ms to 600 ms, so the text vanishes just as the rise ends.
        disappear.setStartOffset(200);
        set.addAnimation(disappear);
        praiseAnimationView.startAnimation(set);
        set.setFillAfter(true);
        // PraiseStateListener clears animationEnabled while this set runs, which makes
        // showPraiseFeedback ignore new taps until it ends.
        set.setAnimationListener(new PraiseStateListener(this));
    }

    /**
     * clickedItem's window position anchors the float; countClicked picks the horizontal offset,
     * and the whole call does nothing while a float is running.
     */
    public void showPraiseFeedback(View clickedItem, boolean praised, boolean countClicked) {
        if (animationEnabled) {
            if (praiseAnimationView.getVisibility() == View.GONE) {
                praiseAnimationView.setVisibility(View.VISIBLE);
            }

            if (praised) {
                praiseAnimationView.setText("+1");
            } else {
                praiseAnimationView.setText("-1");
            }

            updatePraiseState(praised);

            int[] baseLocation = new int[2];
            clickedItem.getLocationInWindow(baseLocation);

            //计算占用宽度 = +1的宽度 + 2 + 右括号宽度
            if (countClicked) {
                Rect rect = new Rect();
                TextPaint numPaint = praiseAnimationView.getPaint();
                numPaint.getTextBounds(praiseAnimationView.getText().toString(), 0, 2, rect);
                int contentWidth = rect.width();

                numPaint = praiseCountView.getPaint();
                numPaint.getTextBounds(")", 0, 1, rect);
                int boundaryWidth = rect.width();
                int occupiedSpace = contentWidth + 2 + boundaryWidth;

                // For example, a count view 120 px wide, a "+1" 20 px wide and a ")" 6 px wide
                // give 28 px occupied and an offset of 92 px, placing the float just before the
                // closing bracket.
                praiseOffsetX = praiseCountView.getWidth() - occupiedSpace;
            } else {
                // A tap on the floating icon offsets the float by one share icon width.
                praiseOffsetX = shareIcon.getWidth();
            }

            // The y position is lifted by topOffset before the float starts.
            playPraiseFloat(baseLocation[0] + praiseOffsetX, baseLocation[1] - topOffset);
        }
    }

    public void bindResponse(ArticleInfoResponse articleInfo) {
        // A missing response or missing article both show the network error state, and nothing is
        // bound.
        if (articleInfo == null || articleInfo.getInf()==null) {
            showNetworkError();
        }else {
            showContent();
            bindArticle(articleInfo.getInf());
        }
    }

    public void setPraiseClickListener(PraiseClickListener2 praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * Only the icons and label text change here; the stored count and flag stay as loaded.
     */
    public void updatePraiseState(boolean praised) {
        if (praised) {
            showPraisedState();
        } else {
            showUnpraisedState();
        }
    }


    public void clearDownloadListeners() {
        // downloadHelper is created only in initView, so both methods check for null first.
        if (downloadHelper != null)
            downloadHelper.clearListeners();
    }

    public void refreshDownloadButtons() {
        if (downloadHelper != null)
            downloadHelper.refreshButtons();
    }

    DownloadButtonController downloadHelper;
    Handler handler = new Handler(this);
    /**
     * Cleared while a praise float runs; see PraiseStateListener.
     */
    boolean animationEnabled = true;
    /**
     * scrollIdle is false while a swap of the icon pairs runs, and fixedPraiseShown tells which
     * pair is showing; both are read and set by ArticleScrollListener and its animation listeners.
     */
    protected boolean scrollIdle = true;
    private int praiseOffsetX;
    int topOffset;
    int animationDuration = 150;
    Animation fadeInAnimation;
    /**
     * Filled on the first scroll callback with the window positions of the floating icons, then
     * reused.
     */
    protected int[] praiseIconLocation;
    protected int[] shareIconLocation;
    boolean fixedPraiseShown = true;
    private PraiseClickListener2 praiseClickListener;
    private int praiseCount;
    private boolean isPraised;
    private String shareContent;

    public boolean isAnimationEnabled() {

        return animationEnabled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with this what value are passed on to the download controller, which was built
        // with this same handler.
        if (msg.what == 152595) {
            if (downloadHelper != null) {
                downloadHelper.handleMessage(msg);
            }
        } else if (msg.what == 291) {
            if (praiseIcon.getVisibility() != View.GONE) {
                praiseIcon.getAnimation().cancel();
                praiseIcon.setAnimation(null);
                praiseIcon.setVisibility(View.GONE);
            }
            if (shareIcon.getVisibility() != View.GONE) {
                shareIcon.getAnimation().cancel();
                shareIcon.setAnimation(null);
                shareIcon.setVisibility(View.GONE);
            }
            contentView.requestLayout();
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operation:
                downloadHelper.onClick((ProcessButton)v);
                break;
            case R.id.tv_praise_count:
            // Both the count label and the Fixed icon report a count click and pass
            // praiseCountView, so the float is anchored on the count.
            case R.id.iv_praise_fixed:
                TextView countView = praiseCountView;
                if (praiseClickListener != null) {
                    praiseClickListener.onClick(countView, true);
                }
                break;
            // The floating icon passes itself with false, so the float is offset by the icon
            // width.
            case R.id.iv_praise:
                if (praiseClickListener != null) {
                    praiseClickListener.onClick(v, false);
                }
                break;
            case R.id.btn_back:
                ((Activity) context).finish();
                break;
            case R.id.iv_share:
            case R.id.iv_share_fixed:
            case R.id.tv_share:
                // shareContent is only set by bindArticle, so before binding the text passed on is
                // null.
                ShareHelper.shareText(context, shareContent);
                break;
            default:
                break;
        }
    }
}
