package cn.selrilor.market.ui.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.BitmapUtil;
import cn.selrilor.common.view.ShrinkTextView;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GameLabel;
import cn.selrilor.market.model.RelatedGameinfo;
import cn.selrilor.market.ui.ImageShowActivity;
import cn.selrilor.market.ui.WebviewActivity;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.view.TagFlowBuilder;
import cn.selrilor.market.view.TagItem;
import cn.selrilor.market.view.TitleStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Display game details.
 * <p/>
 * A view to show basic information for one application.
 * 
 */
public class GameDetailsView implements View.OnClickListener {
    /** context which used for create views */
    Context context;
    /** inflater */
    LayoutInflater inflater;

    /** layout params to adapt size of image */
    private LinearLayout.LayoutParams imageParams;
    /** game details */
    private GameInfo gameInfo;
    /** container of labels */
    private LinearLayout labelContainer;

    // ====================== base views ===========================
    /** view of this class */
    private View rootView;
    /** show game introduction */
    private ShrinkTextView introText;
    /** container of images */
    private LinearLayout galleryContainer;
    /** show game category */
    private TextView categoryText;
    /** show game size */
    private TextView sizeText;
    /** show game version */
    private TextView versionText;
    /** show updatetime for this version */
    private TextView updateText;

    /** bulletin container */
    private LinearLayout bulletinContainer;
    /**
     * container of related game
     */
    private LinearLayout relatedContainer;
    /** the screenshots images objects */
    private List<View> imageViews;

    /** view to fill labels */
    private TagFlowBuilder labelView;

    // ====================== constructor & initialization ===========================
    /**
     * Constructor for this class, if use in listview, must use context as
     * activity environment
     */
    public GameDetailsView(Context context, LayoutInflater inflater) {
        // Label, article and webview launches cast context to Activity, so an Activity context is
        // required.
        this.context = context;
        this.inflater = inflater;
        // initialize controls
        initViews();
    }
    
    private View.OnClickListener createLabelClickListener(final GameLabel label) {
		return new GameLabelClickListener(this, label);
	}
    
    private List<View> createImageViews(List<String> uris, final View.OnClickListener clickListener) {
		List<View> views = new ArrayList<View>();
		for(int i = 0; i < uris.size(); i++) {
			if(i == 0) {
				imageParams.setMargins(0, 0, 0, 0);
			} else {
				imageParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.px12_dip), 0, 0, 0);
			}
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.default_img);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);			
			ImageLoader.getInstance().displayImage(uris.get(i), imageView);
			imageView.setOnClickListener(clickListener);
			// The tag stores the image's index so showImages() can open the viewer at this
			// picture.
			imageView.setTag(i);
			imageView.setLayoutParams(imageParams);
			views.add(imageView);
		}
		return views;
	}
	
    void showImages(View v, List<String> images) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        @SuppressWarnings("unchecked")
        List<String> ss = (List<String>)images;
        // The cast throws ClassCastException unless the list passed in is Serializable at runtime.
        intent.putExtra("imageUrls", (Serializable)ss);
        // The tag must be the Integer index set in createImageViews().
        intent.putExtra("imageIndex", (Integer) v.getTag());
        context.startActivity(intent);
    }
    
    /**
     * open the {@link WebviewActivity} with specific url
     * 
     * @param title
     * @param url
     */
    private void openWebview(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("webviewType", 2);
        bundle.putString("title", title);
        bundle.putBoolean("hideWebTitle", true);
        bundle.putString("otherUrl", url);
        ActivityLauncher.startActivityWithExtras((Activity) context, WebviewActivity.class, bundle);
    }
    // ====================== Wrappered List&gallery Views ===========================
    /**
     * bind the article list
     * 
     * @param articles
     *            list of article which to show
     */
    private void bindArticles(List<Article> articles) {
        // if had no articles to show, hide this section
        if (articles != null && articles.size() > 0) {
            // Old rows are cleared before refilling, so binding again does not append duplicates.
            // A null or empty list hides the whole section.
            rootView.findViewById(R.id.ll_article).setVisibility(View.VISIBLE);
            // remove all exsist views before create new
            if (bulletinContainer.getChildCount() > 0) {
                bulletinContainer.removeAllViews();
            }
            ArticleClickListener2 clickListener = new ArticleClickListener2(this);
            final int padding =  context.getResources().getDimensionPixelSize(R.dimen.big_boundary_margin);
            GridFiller.fillGrid(context, articles, bulletinContainer, 1, R.color.hucn_ligt_gray,
                    1, new ArticleViewFactory(this, padding, clickListener));
        } else {
            rootView.findViewById(R.id.ll_article).setVisibility(View.GONE);
        }
    }

    /**
     * bind related game to view
     * 
     * @param relatedGames
     *            list of related game to show
     */
    private void bindRelated(List<RelatedGameinfo> relatedGames) {
        // Rebinding clears the previous items first; a null or empty list hides the section.
        if (relatedGames != null && relatedGames.size() > 0) {
            rootView.findViewById(R.id.ll_related).setVisibility(View.VISIBLE);
            // remove all exsist views before create new
            if (relatedContainer.getChildCount() > 0) {
                relatedContainer.removeAllViews();
            }
            RelatedGameClickListener clickListener = new RelatedGameClickListener(this);
            GridFiller.fillGrid( context, relatedGames, relatedContainer, 2, R.color.hucn_transparent, 
            		(int) context.getResources().getDimension(R.dimen.px28_dip),  new RelatedGameViewFactory(this, clickListener));
        } else {
            // related views is not displayed
            rootView.findViewById(R.id.ll_related).setVisibility(View.GONE);
        }
    }
    
    // ====================== init views & properties ===========================
    /** initialize controls */
    private void initViews() {
        // Inflated without a parent; GameDetailsHelper adds it as a tab page.
        rootView = inflater.inflate(R.layout.game_details_item_layout, null ,false);
        // ====================== init the wrappered views ===========================
        bulletinContainer = (LinearLayout) rootView.findViewById(R.id.ll_action_bulletin);
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.ll_guess_you_like);
        labelContainer = (LinearLayout) rootView.findViewById(R.id.ll_label);

        // initialize properties
        // initialize introition module
        initIntroView();
        categoryText = (TextView) rootView.findViewById(R.id.tv_category);
        sizeText = (TextView) rootView.findViewById(R.id.tv_size);
        versionText = (TextView) rootView.findViewById(R.id.tv_version);
        updateText = (TextView) rootView.findViewById(R.id.tv_update);
        galleryContainer = (LinearLayout) rootView.findViewById(R.id.hsv_gallery);
        // create layout params that will be bound to images in galleryContainer
        imageParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.px320_dip),
        		context.getResources().getDimensionPixelSize(R.dimen.px480_dip));

        initLabelView();
        initListeners();
    }

    /** bind labels with data */
    private void bindLabels(List<GameLabel> labels) {
        // if there are no labels, hide the section
        if (labels != null && labels.size() > 0) {
            rootView.findViewById(R.id.ll_label_layout).setVisibility(View.VISIBLE);
            // remove all exsist views before create new
            if (labelContainer.getChildCount() > 0) {
                labelContainer.removeAllViews();
            }
            int labelCount = labels.size();
            TitleStyle style = new TitleStyle();
            style.setText(context.getString(R.string.label));
            style.setTextColor(context.getResources().getColor(R.color.black_202020));
            style.setTextSize(context.getResources().getDimension(R.dimen.px34_sp));
            List<TagItem> items = new ArrayList<TagItem>();
            for (int i = 0; i < labelCount; i++) {
                GameLabel label = labels.get(i);
                TagItem item = new TagItem();
                item.setText(label.getName());
                item.setClickListener(createLabelClickListener(label));
                item.setCornerRatio(0.1f);
                item.setColor(context.getResources().getColor(R.color.orange_ff7841));
                items.add(item);
            }
            labelView.showWithTitleInfo(style, items);
        } else {
            // make all in laytout gone
            rootView.findViewById(R.id.ll_label_layout).setVisibility(View.GONE);
        }
    }
    
    /** initialize {@link #labelView} to show labels */
    private void initLabelView() {
        labelView = new TagFlowBuilder(context, labelContainer,
                (int) context.getResources().getDimension(R.dimen.model_space));
    }

    /** initialze listeners */
    private void initListeners() {
        rootView.findViewById(R.id.tv_action_bulletin_more).setOnClickListener(this);
    }

    /** initialize the introduction view */
    private void initIntroView() {
        introText = (ShrinkTextView) rootView.findViewById(R.id.stv_intro_content);
        // set textview style
        introText.setContentTextAppearance(R.style.text_gray_7d7d7d_px28);
        // set textview style
        introText.setBottomTextAppearance(R.style.text_gray_a9a9a9);
        // set line spacing
        introText.setLineSpacing(R.dimen.px8_dip);
        // set open and close icon
        introText.setBottomRightImage(R.drawable.download_manager_item_open);
        // set the tag for open & close
        introText.setShowLabel(new String[] { context.getResources().getString(R.string.show_all),
                context.getResources().getString(R.string.pack_up) });

    }

    /** expose the root view to main view */
    public View getView() {
        return rootView;
    }

    // ====================== for outside use ===========================
    /** refresh UI to new game */
    public void bind(GameInfo game) {
        // bindImages() is called first with the new game's images. A game without images clears
        // the previous gallery.
        this.gameInfo = game;
        bindImages(gameInfo.getImages());
        // The size is shown in short form, for example about 1.5 MB for 1,536,000 bytes.
        bindInfo(gameInfo.getTypename(), Formatter.formatShortFileSize(context, gameInfo.getSize()),
                gameInfo.getExternalversion() + "", gameInfo.getUpdateTimeStr());

        // A null description shows a fixed placeholder text instead.
        String desc = gameInfo.getDes() != null ? gameInfo.getDes() : "暂无内容";
        introText.setText(desc);
        bindArticles(gameInfo.getArticle());
        bindRelated(gameInfo.getRelated());
        bindLabels(gameInfo.getLabel());
    }

    /** show information about one game */
    @SuppressLint("SimpleDateFormat")
    public void bindInfo(String type, String size, String version, String updateTime) {
        categoryText.setText(String.format(context.getString(R.string.game_category_label), type));
        sizeText.setText(String.format(context.getString(R.string.game_size_label), size));
        versionText.setText(String.format(context.getString(R.string.game_version_label), version));
        String desc = String.format(context.getString(R.string.game_updatetime_label), updateTime);
        updateText.setText(desc);
    }

    /**
     * set gallery with string list format
     * 
     * @param list
     */
    public void bindImages(List<String> list) {
        // An empty or null list clears whatever images are already shown.
        if (list == null || list.size() == 0) {
            galleryContainer.removeAllViews();
            imageViews = null;
            return;
        }
        imageViews = createImageViews(list, new GalleryClickListener(this, list));
        int length = imageViews.size();
        // clear views before add
        galleryContainer.removeAllViews();
        // add views to gallery
        for (int i = 0; i < length; i++) {
            galleryContainer.addView(imageViews.get(i));
        }
    }

    /** release all images handled by this class */
    public void recycleImages() {
        if (imageViews == null || imageViews.size() <= 0) {
            return;
        }
        // The views are detached before their bitmaps are recycled, so no recycled bitmap is
        // drawn. The list is kept, and refreshImages() builds new views.
        galleryContainer.removeAllViews();
        int imageCount = imageViews.size();
        for (int i = 0; i < imageCount; i++) {
            BitmapUtil.recycle((ImageView) imageViews.get(i));
        }
    }

    /** refresh images bound last time */
    public void refreshImages() {
        // Does nothing until bind() has set a game. It recreates the image views instead of
        // reusing the recycled ones.
        if (gameInfo != null) {
            bindImages(gameInfo.getImages());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action_bulletin_more:
                // Does nothing until bind() has set a game.
                if (gameInfo != null && gameInfo.getMoreurl() != null) {
                    openWebview("更多公告", gameInfo.getMoreurl());
                }
                break;
        }
    }
}
