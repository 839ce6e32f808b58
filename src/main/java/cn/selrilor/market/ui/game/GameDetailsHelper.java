package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.manager.CouponStore;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.ShowCouponView;
import cn.selrilor.common.view.indicatorview.IndicatorHelper;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponIconHelper;
import cn.selrilor.market.helper.CouponTextHelper;
import cn.selrilor.market.helper.GameMarkBinder;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.response.GameInfoResponse;
import cn.selrilor.market.ui.base.BaseDataPage;
import cn.selrilor.market.ui.mywallet.GetCouponActivity;
import cn.selrilor.market.ui.usercenter.LoginActivity;
import cn.selrilor.market.util.DownloadRefreshListener;
import cn.selrilor.market.util.PackageUtils;
import cn.selrilor.market.util.SpanUtils;
import cn.selrilor.market.view.OperationViewHelper;
import cn.selrilor.market.view.SlidingTopView;
import cn.selrilor.market.view.TitleBarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Page of game details built from layout 'game_details_helper_layout.xml',
 * holding the header info, the coupon button and the tabs of the game.
 */
public class GameDetailsHelper extends BaseDataPage<GameInfoResponse> implements View.OnClickListener,
        DownloadRefreshListener {
    /** request parameters */
    private Map<String, String> params = new HashMap<String, String>();

    private GameInfo gameInfo;
    private User user;
    /** flag whether the coupon is received */
    private boolean received = false;

    private long gameId;

    /** install status of the game */
    private int installStatus = 1;
    // ==================== information ====================
    /** view to show both info & package rank */
    OperationViewHelper infoPanel;

    // ==================== coupon ====================
    /** type of current coupon */
    private int couponType;
    /** label of current coupon */
    private String couponLabel;
    /** helper of coupon text in this page */
    private CouponTextHelper couponHelper = new CouponTextHelper();
    // ==================== bind views ====================
    /** game icon */
    private ImageView gameIcon;
    /** icon of the gift */
    private ImageView giftIcon;
    /** game name */
    private TextView gameName;
    /** ratingbar to show game rating */
    private RatingBar ratingBar;
    /** status bar */
    private TextView openStatus;
    /** count of downloads */
    private TextView downloadCount;
    /** container of labels */
    private LinearLayout labelLayout;
    /** to explain what's source of the package */
    private TextView explainResource;
    /** to explain whether to show the ads */
    private TextView explainAds;
    /** to explain whether use the cost */
    private TextView explainCost;
    
    /** button to get the coupon */
    private TextView getCouponView;
    /** view shown in the coupon dialog */
    private ShowCouponView couponView;
    /** layout shows coupon status */
    private ImageView markImage;

    // ==================== views to bind ====================
    /** page to show game details */
    private GameDetailsView detailsPage;
    /** view of {@link #detailsPage} */
    private View detailsView;

    /** tab bar to show a page for gift bag */
    GameGiftView giftBagPage;
    /** view of {@link #giftBagPage} */
    private View giftBagView;

    /** page to show game detail comments */
    private GameCommentView commentPage;
    /** view of {@link #commentPage} */
    private View commentView;

    /** pager to show the strategy */
    ArticleSection raidersPage;
    /** view of {@link #raidersPage} */
    private View raidersView;

    // ==================== tab switcher & title bar ====================
    /** to switch pages by tabs */
    private IndicatorHelper indicatorHelper;
    /** helper class of sliding top layout */
    SlidingTopView slidingTop;
    private TitleBarHelper listener;
    // ==================== related scroll views ====================
    ScrollView detailsScroll;
    ScrollView commentScroll;
    ScrollView giftScroll;
    ScrollView strategyScroll;
    //==================== to show coupon ====================
    /** dailog to show the coupon */
    Dialog couponDialog;

    /**
     * @param context
     *            the context which used for creating views
     * @param titleBarHelper
     *            title bar bound with the loaded game
     */
    public GameDetailsHelper(Context context, TitleBarHelper titleBarHelper) {
        // The superclass is built first so rootView, contentView, context and inflater exist
        // before initViews() finds and creates the child views; every bind method depends on those
        // views.
        super(context, R.layout.game_details_helper_layout);
        initView();
        listener = titleBarHelper;
    }

    /**
     * show or hide panel of get coupon button
     * 
     * @param type
     *            type of the coupon, 0 hides the button
     */
    
	private void updateCouponView(int type, long gid, String couponLabel){
		// A type of 0 hides the button. When bindCoupon() is the caller it only passes non-zero
		// types, so there the button keeps its previous visibility.
		if(type == 0){
			getCouponView.setVisibility(View.GONE);
		}else {
        	getCouponView.setVisibility(View.VISIBLE);
    		// The shake starts again on every call while the coupon is unclaimed. Once received is
    		// true, any running animation is cancelled so the button stays still.
    		if(!received){
    			getCouponView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_animation));
    		}else {
    			Animation a = getCouponView.getAnimation();
    			if(a != null){
    				a.cancel();
    			}
    		}
    		switch (type) {
    		case 1:
    			// Puts a line break before each '元', so the amount and the unit sit on separate
    			// lines inside the small envelope background.
    			final  String couponName = couponLabel.replace("元", "\n元");
    			getCouponView.setTextAppearance(context, R.style.text_yellow_fff074_px14);
        		// The pattern ".*[0-9]" is greedy and '.' stops at a line break, so it covers the
        		// first line up to its last digit. For "10元" only "10" gets the larger px20 size.
        		getCouponView.setText(SpanUtils.highlightFontSize(couponName, ".*[0-9]",
        				(int)context.getResources().getDimension(R.dimen.px20_sp)));
        		getCouponView.setGravity(Gravity.CENTER);
        		getCouponView.setBackgroundResource(R.drawable.get_red_envelopes_small);
    		break;
    		case 2:
    		case 3:
    			// Types 2 and 3 keep the current text and only switch the background. A game gid
    			// of 0 selects the common icon and any other gid the specific one.
    			if(gameInfo.getGid()==0){
        			getCouponView.setBackgroundResource(R.drawable.icon_coupon_common_small);
        		 }else{
        			getCouponView.setBackgroundResource(R.drawable.icon_coupon_specific_small);
        		 }
    		 break;
    		// Any other non-zero type hides the button, the same as type 0.
    		default:
    			getCouponView.setVisibility(View.GONE);
    			break;
        	}   
        }    	
	}
    /** create instance of {@link #giftBagPage} */
    private void initGiftBagTab() {
        // The null check creates the gift tab at most once, so repeated data loads do not add
        // duplicate tabs. Its tab index is 2.
        if (giftBagPage == null) {
            giftBagPage = new GameGiftView(context, inflater, new GameDetailsCallback(this));
            giftBagView = giftBagPage.getRootLayout();
            indicatorHelper.addTab(new IndicatorHelper.TabInfo(2, context.getResources().getString(
                    R.string.gift_bag), giftBagView));
        }
    }

    /** initialize {@link #raidersPage} */
    private void initRaidersTab() {
        // Created at most once. Its tab index is 3, but its pager position is 2 when there is no
        // gift tab.
        if (raidersPage == null) {
            raidersPage = new ArticleSection(context, inflater);
            raidersView = raidersPage.getRootLayout();
            indicatorHelper.addTab(new IndicatorHelper.TabInfo(3, context.getResources().getString(
                    R.string.raiders), raidersView));
        }
    }

    /**
     * check the data of {@link #gameInfo} to bind coupon type
     */
    private void bindCoupon() {
        Coupons coupons = gameInfo.getCoupons();
        // A type of 0 leaves couponLabel, couponView and the button as they were; only the mark
        // icon is refreshed.
        couponType = couponHelper.getCouponTid(coupons);
        CouponIconHelper.setCouponIcon(markImage, coupons);
        if (couponType != 0) {
        	final long gid = coupons.getGid();
            couponLabel = couponHelper.describeCouponRule(coupons.getTid(), coupons.getUnit(),
                    coupons.getDiscount());
            // Only install statuses 1 and 4 register for download events and fill the dialog's
            // coupon view, so onRefresh() can show a filled dialog only in those states.
            switch (installStatus) {
                case 1:
                case 4:
                    // add listener for download events
                    infoPanel.onDownloadEvent(this);
                    // set coupon details to couponView
                    if(gameInfo.getGid() == 0){
                    	couponView.setCoupon(couponType, gid, couponLabel);
                    }else{
                    	couponView.setSimpleCoupon(couponType, couponLabel);
                    }               
                    break;
                default:
                    break;
            }
            // Runs after the dialog setup, so the button and its shake always follow the received
            // flag set beforehand by checkCouponReceived().
            updateCouponView(couponType, gid, couponLabel);          	
              
        }
    }

    /** find views from root view */
    private void findViews() {
        gameIcon = (ImageView) rootView.findViewById(R.id.iv_game_icon);
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
        gameName = (TextView) rootView.findViewById(R.id.tv_gname);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rv_game_grade);
        openStatus = (TextView) rootView.findViewById(R.id.tv_open_status);
        downloadCount = (TextView) rootView.findViewById(R.id.tv_download_count);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_mark_label);
        explainResource = (TextView) rootView.findViewById(R.id.iv_explain_resource);
        explainAds = (TextView) rootView.findViewById(R.id.iv_explain_ads);
        explainCost = (TextView) rootView.findViewById(R.id.iv_explain_cost);
    }

    /**
     * initialize the inner tabs and pager
     */
    private void initTabs() {
        // The cast requires the page to be created with an Activity context.
        indicatorHelper = new IndicatorHelper((Activity) context);
        indicatorHelper.bindViews(contentView, R.id.indicator_pagerindicator, R.id.vp_content);
        indicatorHelper.setBackgroundRes(R.color.white);
        indicatorHelper.setFootLineNormalColor(context.getResources().getColor(
                R.color.gray_e5e5e5));
        indicatorHelper.setTextSize(context.getResources().getDimension(R.dimen.px30_sp));

        indicatorHelper.setPageListener(new TabSwitchListener(this));
        // create pager for details
        detailsPage = new GameDetailsView(context, inflater);
        detailsView = detailsPage.getView();
        // create pager for comment
        commentPage = new GameCommentView(context, inflater);
        commentView = commentPage.getRootLayout();

        // Details and comments always take positions 0 and 1, ahead of the optional gift and
        // strategy tabs; TabSwitchListener depends on this order.
        indicatorHelper.addTab(new IndicatorHelper.TabInfo(0, context.getResources().getString(
                R.string.details), detailsView));
        indicatorHelper.addTab(new IndicatorHelper.TabInfo(1, context.getResources().getString(
                R.string.comment), commentView));
        // don't change the tab color on selection
        indicatorHelper.setChangeTabColor(false);
    }

    @Override
    public Map<String, String> buildParams() {
        return params;
    }

    /**
     * Stores the id and also writes it to the request parameters as a decimal string, so 1024 is
     * sent as "gid" = "1024".
     */
    public void setGid(long gid) {
        gameId = gid;
        params.put("gid",  gid + "");
    }

    /**
     * bind game with icon
     * 
     * @param gameInfo
     */
    public void bindGameInfo(GameInfo gameInfo) {
        // Needs initViews() to have run. The icon is loaded from getUrl() here and then again from
        // getIcon() in bindGameDetails(), and the later request is the one that remains.
        this.gameInfo = gameInfo;
        ImageLoader.getInstance().displayImage(gameInfo.getUrl(), gameIcon);
        infoPanel.bindGame(gameInfo);
        // set text of state bar
        bindGameDetails();
        // assign pages with game instance
        detailsPage.bind(gameInfo);
        commentPage.bindGameInfo(gameInfo);
    }

    /**
     * cell the pager to bind gift
     * 
     * @param gift
     */
    public void bindGift(GiftInfo gift) {
        if (giftBagPage != null) {
            giftBagPage.onGiftReceived(gift);
        }
    }

    @Override
    protected void onDataLoaded(GameInfoResponse dataResponse) {
    	GameInfo gameInfo =  dataResponse.getInf();
    	// A response without game info shows the failure view and leaves all header, coupon and
    	// tab state untouched.
    	if(gameInfo==null){
    		stateManager.showError();
    	}else {
    		listener.bind(gameInfo);
    		listener.showButtons();
            // Overwrites the gid in the response with the id that was requested, so later gid
            // checks see that id.
            dataResponse.getInf().setGid(gameId);
            bindGameInfo(dataResponse.getInf());
            stateManager.showContent();
            // Order matters: bindCoupon() switches on installStatus and updateCouponView() reads
            // received, so both must be refreshed first.
            checkInstallType();
            // check receive status for coupon
            checkCouponReceived();
            bindCoupon();
            
            if (gameInfo.isHasGift()) {
                initGiftBagTab();
                giftBagPage.bindGameInfo(gameInfo);
                // giftScroll is assigned only after the tab exists; TabSwitchListener falls back
                // when it is still null.
                giftScroll = giftBagPage.getListView();
            }
            if (gameInfo.isHasStrategy()) {
            	initRaidersTab();
            	 raidersPage.loadForGame(gameInfo);
            	 strategyScroll = raidersPage.getListView();
            }
    		   	
    	}        
    }

    @Override
    public void loadData(boolean isShowLoadBar, boolean isUseCache) {
        super.loadData(isShowLoadBar, isUseCache);
        // A gameId of 0 means no game was set, so no request is sent and the failure view is shown
        // instead.
        if (gameId != 0) {
            setGid(gameId);
            reloadData(isShowLoadBar, isUseCache);
        } else {
            stateManager.showError();
        }
    }

    @Override
    public String getUrl() {
        return "00008";
    }

    @Override
    protected void initView() {
        super.initView();
        // infoPanel must exist before any data arrives, because bindGameInfo() and bindCoupon()
        // use it.
        infoPanel = new OperationViewHelper(context, rootView);
        findViews();
        initTabs();

        slidingTop = (SlidingTopView) rootView.findViewById(R.id.slidingTopView);
        // detailsView and commentPage are created in initTabs(), so that call must come before
        // these lookups.
        detailsScroll = (ScrollView) detailsView.findViewById(R.id.hsv_scroll);
        commentScroll = commentPage.getListView();
        // Starts bound to the details scroll view to match tab 0, which is selected first.
        slidingTop.setScrollView(detailsScroll);

        getCouponView = (TextView) rootView.findViewById(R.id.iv_get_coupon);
        getCouponView.setOnClickListener(this);

        // Built once here and reused; onRefresh() places it in the dialog.
        couponView = new ShowCouponView(context);
        couponView.setBackgroundColor(context.getResources().getColor(R.color.ash_transparent));

        markImage = (ImageView) rootView.findViewById(R.id.iv_mark);
    }

    public void checkInstallType() {
        // Needs gameInfo to be set; it is called only after a game has been bound.
        installStatus = PackageUtils.checkVersion(context, gameInfo.getPackagename(),
                gameInfo.getVersioncode());
    }

    /**
     * bind basic game info to the header views
     */
    public void bindGameDetails() {
        gameName.setText(gameInfo.getGamename());// 游戏名称
        int r = gameInfo.getScore();
        // The score is on a scale twice the star count. An even score gives whole stars, for
        // example 8 gives 4.0. An odd score adds a half star, for example 7 gives 3 + 0.5 = 3.5.
        if (gameInfo.getScore() % 2 == 0) {
            ratingBar.setRating(r / 2);
        } else {
            ratingBar.setRating(r / 2 + 0.5f);
        }
        downloadCount.setText(String.format(context.getString(R.string.game_download_count),
                CountFormatter.formatCount(gameInfo.getDownload())));// 下载次数
        openStatus.setText(gameInfo.getYyzt());// 开放状态
        ImageLoader.getInstance().displayImage(gameInfo.getIcon(), gameIcon);// icon
        explainResource.setVisibility(View.VISIBLE);
        explainAds.setVisibility(View.VISIBLE);
        explainCost.setVisibility(View.VISIBLE);
        if (gameInfo.isHasGift()) {
            // 礼包标签
            giftIcon.setVisibility(View.VISIBLE);

        } else {
            giftIcon.setVisibility(View.GONE);
        }
        // 游戏标签
        GameMarkBinder.bindMarks(context, labelLayout, gameInfo);
    }

    /**
     * refresh current page
     */
    public void refresh() {
        // Does nothing before the first successful load. It rechecks the install status and the
        // coupon but not the received flag.
        if (gameInfo != null) {
            // check install type
            checkInstallType();
            // bind coupon when getting gameinfo
            bindCoupon();
        }
    }

    /** check whether the coupon is received for display the shake animatior */
    public void checkCouponReceived() {
        user = UserManager.getInstance().getUser();
        // With no user, no game or no coupons, received keeps its previous value.
        if (user != null && gameInfo != null && gameInfo.getCoupons() != null) {
            received = CouponStore.hasCoupon(context, user.getUid(), gameInfo.getCoupons()
                    .getItemid());
        }
    }

    /**
     * update the info panel with the current tab
     */
    public void syncTab() {
        infoPanel.updateState(indicatorHelper.getCurrentTab());
    }

    /**
     * call when click get coupon button
     */
    public void onGetCouponClick() {
        // Uses the user cached by the last checkCouponReceived() and also requires a token.
        // Without both, the login screen opens instead.
        if (user != null && UserManager.getInstance().hasToken()) {
            if (received) {
                ToastUtils.showToastById(context, R.string.to_get_couponed);
            } else {
                // Only install statuses 3, 4 and 5 may open the coupon screen; every other status
                // only shows the install hint.
                switch (installStatus) {
                    case 3:
                    case 4:
                    case 5:
                        // continue to receive coupon
                        Bundle extras = new Bundle();
                        // coupon type
                        extras.putString("title", couponHelper.getTypeName(context, couponType));
                        extras.putString("gameName", gameInfo.getGamename());
                        // coupon desc
                        extras.putString("couponLabel", couponLabel);
                        extras.putInt("showTyle", couponType);
                        Coupons info = gameInfo.getCoupons();
                        // tid of coupon
                        extras.putLong("couponCategory", info.getGid());
                        // cid of coupon
                        extras.putLong("couponShowId", info.getItemid());
                        // The result comes back to the Activity under request code 1620.
                        ActivityLauncher.launchActivityForResult((Activity) context,
                                GetCouponActivity.class, extras, 1620);
                        break;
                    default:
                        // hint to install the app to receive coupon
                        ToastUtils.showToastById(context, R.string.install_app_get_coupon_hint);
                        break;
                }
            }
        } else {
            ToastUtils.showToastById(context, R.string.logined_receive);
            // The login result comes back under request code 801.
            ActivityLauncher.startActivityWithExtrasForResult((Activity) context,
                    LoginActivity.class, null, 801);
        }
    }

    
    @Override
    public void onRefresh() {
        // An already received coupon never opens the dialog.
        if (!received) {
            // The dialog is built on first use and then reused. Its content view and window are
            // both set to fill the screen, and the decor padding is removed so the coupon view
            // covers the whole window.
            if (couponDialog == null) {
                couponDialog = new Dialog(context, R.style.TranBgDialogStyle);
                couponDialog.setContentView(couponView, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
                Window dialogWindow = couponDialog.getWindow();
                // Remove all margin
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                lp.height = WindowManager.LayoutParams.FILL_PARENT;
                dialogWindow.setAttributes(lp);
                // Dismisses the dialog when the coupon view reports that it has finished.
                couponView.setShowCouponViewAnimationListner(new CouponDialogListener(this));
            }
            couponDialog.show();
            couponView.show();
        }
    }

    /**
     * refresh the selected gift of {@link #giftBagPage}
     */
    public void pauseGiftBag() {
        if (giftBagPage != null) {
            giftBagPage.refreshSelectedGift();
        }
    }

    /**
     * reload the gifts of {@link #giftBagPage}
     */
    public void releaseGiftBag() {
        if (giftBagPage != null) {
            giftBagPage.reloadGifts();
        }
    }

    /**
     * recycle all images in details child page node
     */
    public void recycleDetails() {
        if (detailsPage != null) {
            detailsPage.recycleImages();
        }
    }

    /** refresh the images of {@link #detailsPage} */
    public void refreshDetails() {
        if (detailsPage != null) {
            detailsPage.refreshImages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_get_coupon:
                // get coupon
                onGetCouponClick();
                break;
        }
    }
}
