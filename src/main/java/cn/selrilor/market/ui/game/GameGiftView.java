/*
 * Builds and drives the gift tab of a game detail screen. It holds a load-more scroll view with a
 * status view on top, a GiftAdapter that binds gift rows, and a Pager of 15 per page. bindGameInfo
 * stores the game and reloads; requestGifts sends the current page, and GiftGameCallback passes
 * the results back through showGifts, which adds rows through GiftItemCreator. A click or the
 * adapter's selection sets the selected row, and receive results from GiftReceiveCallback or
 * GiftAdapterListener update that row in place.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.common.view.scroll.LoadMoreScrollView;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.proxy.response.GiftGameResponse;
import cn.selrilor.market.ui.adapters.GiftAdapter;
import cn.selrilor.market.util.DownloadRefreshListener;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.view.ShowStatusView;

import java.util.HashMap;
import java.util.List;

public class GameGiftView {
	private FrameLayout rootLayout;
	LoadMoreScrollView listView;
	RefreshHelper refreshHelper;
	private LinearLayout contentLayout;
	private ShowStatusView statusView;

	Context context;
	private LayoutInflater inflater;
	private DownloadRefreshListener dataHelper;
	GiftAdapter giftAdapter;
	View selectedView;

	Pager pager;

	GameInfo gameInfo;
	/**
	 * Holds only the gifts of the latest list response. GiftGameCallback sets it to null when a
	 * response carries none.
	 */
	List<GiftInfo> gifts;
	/**
	 * Position of the row that was last clicked or copied from the adapter's selection.
	 */
	int selectedPosition;

	public GameGiftView(Context context, LayoutInflater inflater, DownloadRefreshListener dataHelper) {
		this.context = context;
		this.inflater = inflater;
		this.dataHelper = dataHelper;
		pager = new Pager();
		pager.setPageSize(15);
		initViews();
	}

	/**
	 * Ignored when no list is loaded or the position is past its end. The adapter holds every
	 * loaded page, so position counts across pages.
	 */
	void updateGift(int position, GiftInfo giftInfo) {
		if (giftAdapter.getCount() <= position)
			return;
		giftAdapter.items.set(position, giftInfo);
		giftAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless UserManager reports a valid user, because the request needs its token
	 * and uid. With refresh set, the request may retry, and the callback reloads the list on
	 * success or requests the current page again on error.
	 */
	private void requestGiftDetail(long giftId, final View receivingView, final boolean refresh) {
		User user = UserManager.getInstance().getUser();
		if (!UserManager.isValidUser(user))
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", user.getToken());
		params.put("uid", user.getUid());
		params.put("gid", giftId + "");
		BaseRequest<GiftDetialResponse> request = new BaseRequest<GiftDetialResponse>(context,
				GiftDetialResponse.class, "00018", params);
		if (refresh)
			request.setRetryEnabled(true);
		request.setListener(new GiftReceiveCallback(this, context, receivingView, refresh));
		request.setShowToast(true);
		request.execute();
	}

	private void initViews() {
		rootLayout = new FrameLayout(context);
		rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background));

		statusView = new ShowStatusView(context);
		listView = new LoadMoreScrollView(context);
		refreshHelper = new RefreshHelper(listView, statusView);

		rootLayout.addView(listView);
		rootLayout.addView(statusView);

		listView.setOnScrollLoadListener(new GameGiftScrollListener(this));

		setLayoutMargins();

		contentLayout = listView.getContentLayout();

		// The context must be an Activity, and returnSuccessResult further needs it to be a
		// GameDetailActivity.
		giftAdapter = new GiftAdapter((Activity) context);
		giftAdapter.setListener(dataHelper);
		giftAdapter.setCallback(new GiftAdapterListener(this));
	}

	private void setLayoutMargins() {
		LinearLayout llayout = listView.getLlayout();

		int bottom = context.getResources().getDimensionPixelSize(R.dimen.px110_dip);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, bottom);
		llayout.setLayoutParams(layoutParams);
	}

	/**
	 * Called for a first-page response before the new rows are added.
	 */
	final void clearGiftViews() {
		contentLayout.removeAllViews();
	}

	/**
	 * Reports success to the hosting GameDetailActivity with a bundle that holds success = true.
	 */
	final void returnSuccessResult() {
		Bundle data = new Bundle();
		data.putBoolean("success", true);
		((GameDetailActivity) context).finishWithResult(data, false);
	}

	/**
	 * Copies the adapter's pending view and selected position into the fields that onGiftReceived
	 * and refreshSelectedGift read.
	 */
	final void refreshSelection() {
		selectedView = giftAdapter.getPendingView();
		selectedPosition = giftAdapter.getSelectedPosition();
	}

	public View getRootLayout() {
		return rootLayout;
	}

	/**
	 * Must run before requestGifts, which reads gameInfo.getGid().
	 */
	public void bindGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		giftAdapter.setGameInfo(gameInfo);
		reloadGifts();
	}

	public void onGiftReceived(GiftInfo newGift) {
		// The success result is sent before the checks, so it goes out even when no row can be
		// updated.
		returnSuccessResult();
		if (newGift == null || selectedView == null)
			return;
		updateGift(selectedPosition, newGift);
		// Hands selectedView to the adapter as the view to reuse, so the existing row is bound
		// again with the new gift before its layout is requested.
		giftAdapter.getView(selectedPosition, selectedView, null);
		selectedView.requestLayout();
	}

	public void showGifts(List<GiftInfo> items, boolean refresh) {
		// The first page replaces the adapter's items and later pages append to them, while the
		// items passed here hold only this page.
		if (pager.isFirstPage())
			giftAdapter.setItems(items);
		else
			giftAdapter.addItems(items);
		GridFiller.fillGrid(context, items, contentLayout, 1, R.drawable.bg_list_divider, 1, refresh,
				new GiftItemCreator(this));
	}

	public void reloadGifts() {
		pager.resetPage();
		requestGifts();
	}

	public void requestGifts() {
		BaseRequest<GiftGameResponse> request = new BaseRequest<GiftGameResponse>(context, GiftGameResponse.class,
				"00044");
		User user = UserManager.getInstance().getUser();
		// Token and uid are added only for an authenticated user; otherwise the list is requested
		// without them.
		if (UserManager.getInstance().isAuthenticated()) {
			request.addParam("token", user.getToken());
			request.addParam("uid", user.getUid());
		}
		request.addParam("gid", gameInfo.getGid() + "");
		request.addParam("page", pager.getPage() + "");
		request.addParam("pagesize", pager.getPageSize() + "");
		request.setListener(new GiftGameCallback(this));
		request.execute();
	}

	public LoadMoreScrollView getListView() {
		return listView;
	}

	public void refreshSelectedGift() {
		refreshSelection();
		// Fetches the selected gift again only when a row is selected, a token exists and the
		// position falls inside gifts, which holds the latest response's page.
		if (selectedView != null && selectedPosition > -1 && UserManager.getInstance().hasToken() && gifts != null
				&& gifts.size() > selectedPosition) {
			requestGiftDetail(gifts.get(selectedPosition).getId(), selectedView, true);
		}
	}
}
