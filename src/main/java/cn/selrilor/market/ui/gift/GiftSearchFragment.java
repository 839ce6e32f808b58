/*
 * Gift search screen: a list page whose search box, back view and search button belong to the host
 * activity. initView hides the list and status views and builds the PageLoader through
 * loadSearchResults, and the host calls initViews to bind the activity's title views. Tapping the
 * search button hides the keyboard. For non-empty text it adds the keyword to the loader and
 * refreshes, and GiftSearchCallback then sizes the page and shows results or a no-results message.
 * Tapping a result opens GiftGameActivity with gift type "all".
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.adapters.GameGiftAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

import java.util.HashMap;
import java.util.Map;

public class GiftSearchFragment extends BaseListPage<GameInfo>implements
		View.OnClickListener {

	/**
	 * Package-visible so GiftSearchCallback can quote the typed text in its no-results message; it
	 * is null until initViews runs.
	 */
	CustomEditText searchEdit;

	private ImageView searchButton;

	private GameGiftAdapter adapter6;

	private PageLoader<GameInfoListResponse, GameInfo> loader;

	public GiftSearchFragment(Context context) {
		super(context,R.layout.pulltorefresh_list_layout);
		initAdapter();

	}

	@Override
	protected void initView() {
		super.initView();
		View view = new View(context);
		listView.addHeaderView(view);
		listView.setDivider(context.getResources().getDrawable(
				R.drawable.bg_list_divider));
		listView.setDividerHeight(1);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// Pull-down refresh is off, so results come only from the search button.
		setCanPullDown(false);
		statusView.setVisibility(View.GONE);
		// The list stays hidden until a successful search brings results.
		listView.setVisibility(View.GONE);
		rootView.setBackgroundResource(R.color.hucn_transparent);
		// The loader starts with only paging parameters; the keyword is added later in onClick.
		loadSearchResults();
	}

	protected void initAdapter() {
		adapter6 = new GameGiftAdapter(context);
		setAdapter(adapter6);
	}

	/**
	 * Set by GiftSearchCallback after it fixes the root height, so the height is computed only
	 * once.
	 */
	boolean hasLayoutSet = false;

	public void loadSearchResults() {
		Map<String, String> baseParams = new HashMap<String, String>();
		baseParams.put("page", pager.getPage() + "");
		baseParams.put("pagesize", pager.getPageSize() + "");
		loader = new PageLoader<GameInfoListResponse, GameInfo>(
				context, this, new BaseRequest<GameInfoListResponse>(context,
						GameInfoListResponse.class, "00047", baseParams));
		loader.setLoadCallback(new GiftSearchCallback(this));
	}

	public void initViews() {
		// Needs an Activity context whose layout already holds the title views; the lookups search
		// the activity, not this page.
		final Activity activity = (Activity) context;
		View back = activity.findViewById(R.id.tv_title_left);
		back.setOnClickListener(new BackClickListener(this, activity));
		searchEdit = (CustomEditText) activity.findViewById(R.id.ev_search);
		searchButton = (ImageView) activity.findViewById(R.id.btn_title_right);
		int px30 = (int) context.getResources().getDimension(
				R.dimen.px30_dip);
		searchEdit.setDeletePadding(px30, px30, 0, px30);
		searchEdit
				.getEditText()
				.setHintTextColor(
						context.getResources().getColor(
								R.color.gray_cfcfcf));
		searchEdit.setHint(context.getString(R.string.input_game_name_please));
		searchButton.setOnClickListener(this);
		AppUtils.showKeyboard((Activity) context);
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard((Activity) context);
		String searchString = searchEdit.getText().toString();
		// Empty text shows a toast and sends nothing; text made only of spaces is not empty and
		// gets searched.
		if (TextUtils.isEmpty(searchString)) {
			ToastUtils.showToast(context, context.getResources().getString(
					R.string.search_is_null));
		} else {
			// Each search adds the keyword under the same key before refreshing.
			loader.addParam("keyword", searchString);
			loader.refresh();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameInfo giftGameInfo = (GameInfo) ((Adapter) parent.getAdapter())
				.getItem(position);
		// A null item, such as the blank header, opens nothing.
		if (giftGameInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("giftGameInfo", giftGameInfo);
			bundle.putString("title", context.getString(R.string.gift_list));
			bundle.putString("giftType", "all");
			ActivityLauncher.startActivityWithExtras((Activity) context,
					GiftGameActivity.class, bundle);
		}
	}
}
