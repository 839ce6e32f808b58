/*
 * Search screen: the title bar holds the search field, and the body switches between a hot-word
 * panel and a result list. initViews builds the views, fetches hot words from the server and shows
 * the hot-word panel. It also gives the adapter an empty gameInfos list, which openGameDetail
 * later reads by position. A hot-word tag opens a game list, a game detail or a web page,
 * depending on the word's type. The title-bar right button runs a keyword search. Request
 * callbacks and click or touch listeners are separate classes built with this activity.
 */
package cn.selrilor.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.HotWord;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.proxy.response.HotWordResponse;
import cn.selrilor.market.ui.adapters.GameListAdapter;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.ui.game.GameListActivity;
import cn.selrilor.market.view.TagFlowBuilder;
import cn.selrilor.market.view.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout hotKeyLayout;
	private TagFlowBuilder hotWordPanel;
	private ListView resultList;
	private View hotKeyListView;
	private ImageView titleRightButton;
	private CustomEditText searchEdit;
	GameListAdapter gameAdapter;
	List<GameInfo> gameInfos;
	private String keyword;
	private String hint;
	private boolean resumedOnce = false;

	@Override
	protected void initViews() {
		// Order matters: showTitleBar sets searchEdit and titleRightButton, and findViews sets the
		// body views. bindListeners, loadHotWords and initResultList all use those fields, so they
		// must run afterwards.
		setContentView(R.layout.search_layout);
		showTitleBar();
		findViews();
		bindListeners();
		loadHotWords();
		showPanel(0);
		initResultList();
	}

	/**
	 * 显示热词面板
	 *
	 * @param title
	 * @param hotWords
	 */
	void showHotWords(String title, List<HotWord> hotWords) {
		// A missing title or an empty or null list returns without touching hotWordPanel, so the
		// panel keeps whatever it showed before.
		if (TextUtils.isEmpty(title) || hotWords == null || hotWords.size() < 1) {
			return;
		}

		List<TagItem> tags = new ArrayList<TagItem>();
		for (HotWord hotword : hotWords) {
			// Null entries and entries without a hotkey are skipped. If every entry is skipped,
			// showWithTitle still runs, with an empty tag list.
			if (hotword == null || hotword.getHotkey() == null)
				continue;
			TagItem tag = new TagItem();
			tag.setText(hotword.getHotkey());
			tag.setClickListener(createHotWordClickListener(hotword));
			tag.setCornerRatio(0.5f);
			tag.setColor(getResources().getColor(R.color.orange_ff7841));
			tags.add(tag);
		}

		hotWordPanel.showWithTitle(title, tags);
	}

	private View.OnClickListener createHotWordClickListener(HotWord hotWord) {
		return new SearchWordClickListener(SearchActivity.this, hotWord);
	}

	/**
	 * 显示热词和搜索结果版块
	 */
	void showPanel(int hotKey0searchResult1) {
		// Both views are hidden first, so 0 shows only the hot words, 1 shows only the results,
		// and any other value leaves both hidden.
		resultList.setVisibility(View.GONE);
		hotKeyListView.setVisibility(View.GONE);
		switch (hotKey0searchResult1) {
			case 0:
				hotKeyListView.setVisibility(View.VISIBLE);
				break;
			case 1:
				resultList.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void openGameList(HotWord hotWord) {
		Bundle bundle = new Bundle();
		// The hot word's app string is passed as the id list in "gameIdsShow" mode, and its hotkey
		// becomes the list title.
		bundle.putString("gameIds", hotWord.getApp());
		bundle.putString("gameListShowType", "gameIdsShow");
		bundle.putString("title", hotWord.getHotkey());
		ActivityLauncher.startActivityWithExtras(SearchActivity.this, GameListActivity.class, bundle);
	}

	private void openGameDetail(int position) {
		// The click position indexes gameInfos directly. A position past the end of the list makes
		// get throw.
		GameInfo gameInfo = gameInfos.get(position);
		if (gameInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("gameId", gameInfo.getGid());
			// Same softKeyboard extra that openHotWord sends for its game-detail branch.
			bundle.putInt("softKeyboard", 34);
			ActivityLauncher.startActivityWithExtras(SearchActivity.this, GameDetailActivity.class, bundle);
		}
	}

	private void showTitleBar() {
		setTitleLayout(R.layout.search_head_layout);
		findViewById(R.id.tv_title_left).setOnClickListener(new SearchCloseListener(SearchActivity.this));
		searchEdit = (CustomEditText) findViewById(R.id.ev_search);
		titleRightButton = (ImageView) findViewById(R.id.btn_title_right);
		int dip = (int) getResources().getDimension(R.dimen.px30_dip);
		searchEdit.setDeletePadding(dip, dip, 0, dip);
		// hint
		Bundle bundle = getIntent().getExtras();
		// keyword and hint are taken only when both extras are present. The hint is shown in the
		// field. The keyword is kept for doSearch, which uses it when the user leaves the field
		// empty.
		if (bundle.containsKey("keyword") && bundle.containsKey("hint")) {
			keyword = bundle.getString("keyword");
			hint = bundle.getString("hint");
			searchEdit.setHint(hint);
		}
		searchEdit.getEditText().setHintTextColor(getResources().getColor(R.color.gray_cfcfcf));
	}

	private void bindListeners() {
		// A tap on the hot-key area reaches onClick, which only hides the soft keyboard.
		hotKeyListView.setOnClickListener(this);
		resultList.setOnTouchListener(new SearchTouchListener(SearchActivity.this));

		titleRightButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
	}

	private void initResultList() {
		gameAdapter = new GameListAdapter(this);
		// The result list starts empty, so the list view shows no rows until results arrive.
		gameInfos = new ArrayList<GameInfo>();
		gameAdapter.setItems(gameInfos);
		resultList.setAdapter(gameAdapter);
		resultList.setDivider(getResources().getDrawable(R.drawable.bg_list_divider));
		resultList.setDividerHeight(1);
	}

	/**
	 * 加载热词
	 */
	private void loadHotWords() {
		hotWordPanel = new TagFlowBuilder(SearchActivity.this, hotKeyLayout, 0);
		// Shows a loading indicator and allows up to 3 retries with the given backoff.
		// SearchHotWordCallback receives the response.
		BaseRequest<HotWordResponse> request = new BaseRequest<HotWordResponse>(SearchActivity.this, HotWordResponse.class, "00006");
		request.setLoadingVisible(true);
		request.setMaxRetries(3);
		request.setBackoff(1L, 2);
		request.setListener(new SearchHotWordCallback(SearchActivity.this));
		request.execute();
	}

	private void findViews() {
		hotKeyLayout = (LinearLayout) findViewById(R.id.layout_hot_key);
		resultList = (ListView) findViewById(R.id.lv_search_result);
		hotKeyListView = findViewById(R.id.hot_key_list);
	}

	private void doSearch() {
		AppUtils.hideSoftInput(SearchActivity.this);
		// The local keyword shadows the field: it starts as the typed text and may be replaced by
		// the stored extra below.
		String keyword = searchEdit.getText().toString();
		// Empty field and no hint: a toast is shown and no request is sent. Empty field with a
		// hint: the stored keyword is written into the field and searched. For example, with hint
		// "abc" and an empty field, the request carries the keyword extra.
		if (TextUtils.isEmpty(keyword)) {
			if (TextUtils.isEmpty(hint)) {
				ToastUtils.showToast(this, getString(R.string.search_is_null));
				return;
			} else {
				keyword = this.keyword;
				setKeyword(keyword);
			}
		}
		BaseRequest<GameInfoListResponse> request = new BaseRequest<GameInfoListResponse>(SearchActivity.this, GameInfoListResponse.class, "00023");
		request.addParam("keyword", keyword);
		request.addParam("gids", null);
		request.setListener(new SearchResultCallback(SearchActivity.this));
		request.execute();
	}

	/**
	 * Dispatch on type: "0" opens a game list, "2" a game detail and "1" a web view. Any other
	 * type, or a null type, does nothing.
	 */
	protected void openHotWord(HotWord hotWord) {
		Bundle bundle = new Bundle();
		if ("0".equals(hotWord.getType())) { // open game list
			openGameList(hotWord);
		} else if ("2".equals(hotWord.getType())) { // open gamedetail
			// If app is not a number, the exception is swallowed and the detail screen opens
			// without a gameId extra.
			try {
				bundle.putLong("gameId", Long.parseLong(hotWord.getApp()));
			} catch (Exception exception) {
			}
			bundle.putInt("softKeyboard", 34);
			ActivityLauncher.startActivityWithExtras(SearchActivity.this, GameDetailActivity.class, bundle);
		} else if ("1".equals(hotWord.getType())) { // open web
			bundle.putInt("webviewType", 2);
			bundle.putString("title", hotWord.getHotkey());
			bundle.putString("otherUrl", hotWord.getWurl());
			ActivityLauncher.startActivityWithExtras(SearchActivity.this, WebviewActivity.class, bundle);
		}
	}

	public void setKeyword(String keyword) {
		searchEdit.setText(keyword);
		// Puts the cursor after the last character.
		searchEdit.setSelection(keyword.length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child screen returns a resultSelect extra, the value is passed on to this
		// activity's caller with the same result code, and this screen closes.
		if (data != null && data.hasExtra("resultSelect")) {
			int resultSelectId = data.getIntExtra("resultSelect", R.id.hucn_main_bottom_home);
			Intent mIntent = new Intent();
			mIntent.putExtra("resultSelect", resultSelectId);
			setResult(1192737, mIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
			case R.id.ib_del:
				searchEdit.setText("");
				break;
			case R.id.ib_back:
				finish();
				break;
			case R.id.btn_title_right:
				doSearch();
				break;
			case R.id.hot_key_list:
				AppUtils.hideSoftInput(SearchActivity.this);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item clicks open a detail only while the result list is on screen.
		if (resultList.isShown()) {
			openGameDetail(position);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.hideSoftInput(SearchActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The keyboard is shown on every resume except the first.
		if (resumedOnce) {
			AppUtils.showSoftInput(SearchActivity.this);
		}
		resumedOnce = true;
	}
}
