/*
 * Lists game gift packages for one of three list types by paging through a server request that is
 * set up in the constructor. The constructor configures the list and, for type 1, joins the
 * installed non-system package names. It then creates the adapter, and loadGifts builds the
 * parameters that requestPage wraps in a PageLoader. That loader's GiftListCallback2 feeds results
 * back through finishReload, showEmpty2 and dispatchData. cancelLoad and loadWithLogin refresh the
 * same loader, so it must already exist. Tapping an item opens GiftGameActivity with the game and
 * the current gift type.
 */
package cn.selrilor.market.ui.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameInfoListResponse;
import cn.selrilor.market.ui.adapters.GameGiftAdapter;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;
import cn.selrilor.market.util.PackageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求礼包列表 注意，为了整洁，此处没有处理错误消息，有可能网络异常或其他请求问题
 */
public class GiftListFragment extends BaseListPage<GameInfo>{
	public static final String TAG = GiftListFragment.class.getName();
	private GameGiftAdapter adapter5;
	/**
	 * 1 lists gifts for installed games, 2 lists all gifts, and 3 sends an empty type; the value
	 * is fixed in the constructor.
	 */
	private final int listType;
	/**
	 * Passed to GiftGameActivity on item click; type 3 sets it to empty, and the other types keep
	 * "all".
	 */
	private String giftType = "all";
	/**
	 * Comma-joined package names, set only for type 1; it stays null for other types or when the
	 * lookup returns null.
	 */
	private String packageNames;
	
	private User user;
	private View noLoginView;
	
	private PageLoader<GameInfoListResponse, GameInfo> loader;
	public GiftListFragment(Context context,int listType) {
		super(context,R.layout.pulltorefresh_list_layout);
		setCanPullDown(false);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		if(listType == 1){
			List<String> packages = PackageUtils.getNonSystemPackageNames(this.context);
			if(packages!=null){
				// Adds no trailing comma: packages a, b, c give "a,b,c", and an empty list gives
				// an empty string.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < packages.size(); i++) {
					sb.append(packages.get(i));
					if(i<packages.size()-1){
						sb.append(",");
					}
				}
				packageNames = sb.toString();
			}
		}
		this.listType = listType;
		// The adapter must exist before loadGifts runs, and loadGifts comes after listType is
		// assigned because it switches on that field.
		initAdapter();
		loadGifts();
	}

	private void loadGifts() {
		Map<String,String> baseParams = new HashMap<String, String>();
		switch (listType) {
		case 1:
			baseParams.put("type", "install");
			// Concatenating with an empty string turns a null packageNames into the text "null".
			baseParams.put("packagenames", packageNames+"");
			requestPage(baseParams,"00003");
			break;
		case 2:
			baseParams.put("type", "all");
			requestPage(baseParams,"00003");
			break;
		case 3:
			baseParams.put("type", "");
			giftType = "";
			requestPage(baseParams,"00003");
			// Sets the empty-state text up front for this type; showEmpty2 sets the same text
			// again when an empty page arrives.
			stateManager.showEmptyMessage(R.string.no_data_nogift);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// Adding a header makes the list wrap its adapter, so onItemClick positions count this
		// blank view and its item comes back null.
		View view = new View(context);
		listView.addHeaderView(view);
		listView.setHeaderDividersEnabled(false);
	}
	
	public void requestPage(Map<String, String> baseParams,String function) {
		// Page and page size are read from the pager when the request is built and are stored in
		// its parameters.
		baseParams.put("page", pager.getPage() + "");
		baseParams.put("pagesize", pager.getPageSize() + "");
		// Each call replaces the previous loader, and cancelLoad and loadWithLogin use whichever
		// loader was built last; only types 1 to 3 build one.
		loader = new PageLoader<GameInfoListResponse, GameInfo>(
				context, this, new BaseRequest<GameInfoListResponse>(context,
						GameInfoListResponse.class, function, baseParams));
		loader.setLoadCallback(new GiftListCallback2(this));
	}

	protected void initAdapter() {
		if(listType == 3){
			adapter5 = new GameGiftAdapter(context,false);
		}else{
			adapter5 = new GameGiftAdapter(context);
		}
		
		setAdapter(adapter5);
	}
	
	/**
	 * 显示未登录视图 
	 */
	public void showNoLogin(){
		// The no-login layout is inflated and its login button wired only on the first call; later
		// calls just show the empty state again.
		if(noLoginView == null){
			noLoginView = stateManager.inflateLayout(R.layout.mygift_no_login_layout);
			View btnLogin = noLoginView.findViewById(R.id.btn_login);
			btnLogin.setOnClickListener(new LoginClickListener2(this));
		}
		stateManager.showEmpty();
	}

	public boolean isLoading() {
		return canPullDown;
	}
	
	public void showEmpty2(){
		
		switch (listType) {
		case 1:
			stateManager.showEmptyMessage(R.string.gift_no_installed_game);
			break;
		case 3:
			stateManager.showEmptyMessage(R.string.no_data_nogift);
			break;
		default:
			break;
		}
		// Types other than 1 and 3 keep whatever empty message was set before.
		stateManager.showEmpty();
		
	}
	
	public void cancelLoad(){
		// Clears canPullDown before refreshing; isLoading reads this same flag.
		canPullDown = false;
		loader.refresh();
	}
	
	public void loadWithLogin() {
		canPullDown = false;
		// The user is fetched once and then reused on later calls.
		if(user == null){
			user = UserManager.getInstance().getUser();
		}
		// The uid and token are added to the loader before the refresh, so the reloaded request
		// carries them.
		loader.addParam("uid", user.getUid());
		loader.addParam("token", user.getToken());
		loader.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GameInfo giftGameInfo = (GameInfo) ((Adapter) parent.getAdapter()).getItem(position);
		// A null item, such as the blank header at position 0, opens nothing.
		if(giftGameInfo!=null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("giftGameInfo", giftGameInfo);
			bundle.putString("title", context.getString(R.string.gift_list));
			bundle.putString("giftType", giftType);
			ActivityLauncher.startActivityWithExtras((Activity) context, GiftGameActivity.class, bundle);
		}
		
	}

}
