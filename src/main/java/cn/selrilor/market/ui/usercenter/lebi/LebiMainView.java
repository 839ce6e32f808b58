/*
 * Builds the main page of the lebi coin area, with a balance row, task-center and pet entries, a
 * help icon and a drop-down log. bindData takes a task list response and uses its state for the
 * help text and its count for the unfinished-task hints, while refreshBalance reads the gold value
 * from the current user. All clicks go through one onClick: the balance row toggles a LebiLogView
 * popup that is built on first use, the help icon opens a WebView dialog showing useMethod, and
 * the other entries launch task activities. The help dialog is built once, so its text is fixed by
 * useMethod at the first help click.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.util.HtmlUtils;
import cn.selrilor.market.util.SpanUtils;
import cn.selrilor.market.view.CustomDialog;
import cn.selrilor.market.view.PopupHelper;

public class LebiMainView extends BasePage<LebiTaskListResponse> implements View.OnClickListener{

	private LinearLayout lebiLayout;

	private LinearLayout downloadLayout;

	private LinearLayout taskCenterLayout;

	private TextView taskCenterHint;

	private TextView balanceText;
	
	private ImageView helpIcon;

	private PopupHelper popupWindow;

	private LebiLogView popupView;

	/**
	 * Package-visible so DialogCloseListener can dismiss it; null until the first help click.
	 */
	CustomDialog explainDialog;

	private WebView contentWebView;
	
	/**
	 * Help text for the explain dialog; set by showUseMethod and read only when the dialog is
	 * first built.
	 */
	private String useMethod;
	
	private View petLayout;
	
	private ImageView petIcon;
	
	private TextView petHint;
	
	/**
	 * Views are looked up and listeners bound before showContent is called.
	 */
	public LebiMainView(Context context) {
		super(context, R.layout.lebi_main_layout);
		initView();
        showContent();
	}
	
	/**
	 * Every clickable area goes to this page's onClick, which tells them apart by view id.
	 */
	private void bindClickListeners(){
        lebiLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        taskCenterLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        petLayout.setOnClickListener(this);
	}
	
	@Override
    protected void initView() {
    	super.initView();
    	
    	lebiLayout = (LinearLayout) contentView.findViewById(R.id.ll_lebi);
    	downloadLayout=(LinearLayout)contentView.findViewById(R.id.ll_download_lebi);
    	taskCenterLayout=(LinearLayout)contentView.findViewById(R.id.ll_task_center);
    	taskCenterHint=(TextView)contentView.findViewById(R.id.tv_task_center_hint);
    	balanceText=(TextView)contentView.findViewById(R.id.tv_lebi_balance);
    	helpIcon=(ImageView)contentView.findViewById(R.id.iv_help);
    	
    	petLayout=contentView.findViewById(R.id.ll_pet);
    	petIcon = (ImageView) contentView.findViewById(R.id.iv_pet);
    	petHint = (TextView) contentView.findViewById(R.id.tv_pet_hint);
    	
    	// Must follow the lookups above, since it calls setOnClickListener on those fields.
    	bindClickListeners();
    }
	
	/**
	 * A count of zero or below hides both the task-center hint and the pet entry. A positive count
	 * fills two string templates and highlights digit runs matched by \d*; for example, count 3 is
	 * formatted into each template and the 3 is colored, with the pet hint also resized.
	 */
	public void showTaskCount(int count){
		if(count<=0){
			taskCenterHint.setVisibility(View.GONE);

			petLayout.setVisibility(View.GONE);
		}else {
			taskCenterHint.setVisibility(View.VISIBLE);
			taskCenterHint.setText(SpanUtils.highlightColor(String.format(context.getResources().getString(R.string.unfinished_task_label), count), "\\d*", context.getResources().getColor(R.color.red_ff3100), false));

			petLayout.setVisibility(View.VISIBLE);
			petHint.setText(SpanUtils.highlightSizeAndColor(String.format(context.getString(R.string.lebi_pet_task_hint), count), "\\d*",context.getResources().getColor(R.color.orange_ff7841), context.getResources().getDimensionPixelSize(R.dimen.px26_sp)));
		}
	}
	
	public void bindData(LebiTaskListResponse response) {
		// A null response or a null inf leaves the page unchanged.
		if(response!=null&&response.getInf()!=null){
			showUseMethod(response.getInf().getState());
			showTaskCount(response.getInf().getCount());
		}
	}
	
	public void showUseMethod(String str) {
		helpIcon.setVisibility(View.VISIBLE);
		// TextUtils.isEmpty covers both null and empty, so the dialog always gets either the
		// no_use_method text or the given string.
		if (TextUtils.isEmpty(str)) {
			useMethod = context.getString(R.string.no_use_method);
		} else {
			useMethod = str;
		}
	}
	
	public void showExplainDialog(){
    	// Built only once; later calls reuse the same dialog and WebView, so a later showUseMethod
    	// does not change the text already loaded.
    	if(explainDialog==null){
    		explainDialog = new CustomDialog(context,R.style.HUCNDialogStyle);
    		explainDialog.setCanceledOnTouchOutside(true);
    		explainDialog.setAnimationStyle(R.style.alpha_in_and_alpha_out_anim);
    		View contentView=inflater.inflate(R.layout.dialog_use_method, null, false);
    		
    		TextView title=(TextView)contentView.findViewById(R.id.tv_title);
    		title.setText(R.string.lebi_explein);
    		
    		explainDialog.setContentView(contentView);
    		explainDialog.setGravity(Gravity.CENTER);
    		explainDialog.setFullWidth();
    		
    		contentWebView=(WebView)contentView.findViewById(R.id.wv_content);
    		contentWebView.setHorizontalScrollBarEnabled(false);
    		contentWebView.setVerticalScrollBarEnabled(true);
    		WebSettings settings = contentWebView.getSettings();
    		settings.setBuiltInZoomControls(false);
    		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    		contentWebView.setFocusable(false);
    		
    		contentView.findViewById(R.id.btn_close).setOnClickListener(new DialogCloseListener(this));
    		// Loads the HtmlUtils-wrapped help text as text/html in utf-8 with a null base URL.
    		contentWebView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(useMethod), "text/html", "utf-8",null);
    	}    	
    	explainDialog.show();
    }
	
	public void refreshBalance(){
		// Needs a logged-in user from UserManager. The [0-9\.]* pattern enlarges digits and dots
		// together, so an amount such as 12.5 is sized as one run.
		String gold = UserManager.getInstance().getUser().getGold();
		balanceText.setText(SpanUtils.highlightWithSizeSpan(String.format(context.getResources().getString(R.string.lebi_balance_label), gold), "[0-9\\.]*", context.getResources().getDimensionPixelSize(R.dimen.px100_sp)) );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_lebi:
			// Created on the first click, when views have been laid out. Its height is the root
			// view height minus the balance row, so it fills the space below lebiLayout.
			if (popupWindow == null){
				popupWindow = new PopupHelper(context, R.style.HUCNPopupwindow);
				popupView = new LebiLogView(context);
				// Casts context to Activity, so this page must be built with an Activity context;
				// the launches below rely on the same cast.
				int dimen[] = DensityUtil.getScreenSize((Activity) context);
				popupWindow.setContentSized(popupView.getRootView(), dimen[0], rootView.getHeight() - lebiLayout.getHeight());
				popupWindow.setTouchOutside(false);				
			}
			
	        // The same row toggles the popup, so a second click dismisses it.
	        if (popupWindow.isShowing()) {
	        	popupWindow.dismissPopup();
	        } else {
	        	popupWindow.showBelow(lebiLayout);
	        	
	        	if (!popupView.hasMore()){
	        		popupView.refresh();
	        	}
	        }
			break;
		case R.id.iv_help:
			showExplainDialog();
			break;
		case R.id.ll_download_lebi:
			ActivityLauncher.startActivity((Activity) context, LebiDownloadTaskActivity.class);
			break;
		// The task center and pet entries share one target screen.
		case R.id.ll_task_center:
		case R.id.ll_pet:
			ActivityLauncher.startActivity((Activity) context, LebiTaskListActivity.class);
			break;
		}
	}

	
}
