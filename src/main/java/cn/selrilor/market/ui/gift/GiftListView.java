/*
 * A paged gift list for one game that loads through a PageLoader bound to endpoint code "00044"
 * with type, page and page-size parameters. It also sends gid and, when the user is logged in, uid
 * and token. GiftListCallback feeds each reply back, and a tap opens GiftDetailActivity with the
 * gift and the activity's current game.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GiftGameResponse;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;
import cn.selrilor.market.helper.UserManager;

import java.util.HashMap;
import java.util.Map;

public class GiftListView extends BaseListPage<GiftInfo> {
	final GiftGameActivity activity;
	private PageLoader<GiftGameResponse, GiftInfo> requester;

	public GiftListView(GiftGameActivity activity, Context context) {
		super(context, R.layout.pulltorefresh_list_layout);
		this.activity = activity;
		setCanPullDown(false);
		listView.setFooterDividersEnabled(false);
		// Runs after activity is assigned, because the request parameters read activity.giftType.
		initRequester();
	}

	private long gameId;

	public void setGameId(long gameId) {
		// An id of -1 sends the text "null" as gid instead of a number.
		if (gameId == -1L) {
			requester.addParam("gid", null + "");
		} else {
			requester.addParam("gid", gameId + "");
		}
		this.gameId = gameId;
	}

	@Override
	public void onRefresh() {
		// uid and token are added only for a fully logged-in user; the refresh runs either way.
		if (UserManager.getInstance().isFullyLoggedIn()) {
			String uid = UserManager.getInstance().getUser().getUid();
			String token = UserManager.getInstance().getUser().getToken();
			requester.addParam("uid", uid + "");
			requester.addParam("token", token + "");
		}
		super.onRefresh();
	}

	public void initRequester() {
		Map<String, String> params = new HashMap<String, String>();
		// A missing giftType extra gives the text "null" here.
		params.put("type", activity.giftType + "");
		params.put("page", pager.getPage() + "");
		params.put("pagesize", pager.getPageSize() + "");
		requester = new PageLoader<GiftGameResponse, GiftInfo>(context,this, new BaseRequest<GiftGameResponse>(context, GiftGameResponse.class, "00044", params));
		requester.setLoadCallback(new GiftListCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GiftInfo gift = (GiftInfo) parent.getAdapter().getItem(position);
		// An empty position in the adapter is ignored.
		if (gift != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("giftDetail", gift);
			bundle.putSerializable("giftGameInfo", activity.gameInfo);
			bundle.putString("title", context.getString(R.string.gift_detail));

			ActivityLauncher.startActivityWithExtras((Activity) context, GiftDetailActivity.class, bundle);
		}
	}
}
