/*
 * Lists the gifts of one game, whose id comes from the "giftGameInfo" extra, with a game header
 * above the list and an operation bar for the game. GiftListView loads the pages, and its
 * GiftListCallback replaces gameInfo with the server's game, fills the header and title bar and
 * shows the bar; both the header and the bar start hidden. The list reloads on every resume, and
 * the adapter is cleared after a successful claim.
 */
package cn.selrilor.market.ui.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.adapters.GiftAdapter;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.view.OperationViewHelper;
import cn.selrilor.market.view.TitleBarHelper;

public class GiftGameActivity extends BaseActivity implements View.OnClickListener{
	
	private GiftListView giftListView; 
	String giftType;
	TitleBarHelper titleBar4;
	GameInfo gameInfo;
	GiftAdapter giftAdapter;
	OperationViewHelper operationBar;
	View headerView;

	@Override
	protected void initViews() {
		showTitleBar();
		// giftType must be set before GiftListView is constructed, because its request parameters
		// read this field.
		giftType = intent.getStringExtra("giftType");
		gameInfo = (GameInfo) intent.getSerializableExtra("giftGameInfo");
		setContentView(R.layout.game_gift_layout);
		headerView=inflateLayout(R.layout.gift_list_header);
		headerView.setOnClickListener(this);
		giftListView=new GiftListView(this,this);
		// Requires the "giftGameInfo" extra; the game's id becomes the request's gid.
		giftListView.setGameId(gameInfo.getGid());
		giftAdapter = new GiftAdapter(this);
		giftAdapter.setListener(new GameGiftRefreshCallback(this));
		giftListView.setAdapter(giftAdapter);
		
		LinearLayout fl = (LinearLayout) findViewById(R.id.fl_game_gift);
		headerView.setVisibility(View.GONE);
		fl.addView(headerView);
		fl.addView(giftListView.getRootView(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		operationBar= new OperationViewHelper(this, findViewById(R.id.icd_operation));
		operationBar.hide();
		giftListView.resetState();
	}
	
	
	private void showTitleBar() {
		setTitleLayout(R.layout.title_share_collect_layout);
		titleBar4 = new TitleBarHelper(this);
		titleBar4.setTitleRes(R.string.gift_list);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode==121&&resultCode==989&&intent!=null) {//请求成功领取礼包后，刷新列表数据
			boolean succeed=intent.getBooleanExtra("success", false);
			if (succeed) {
				giftAdapter.clearItems();
			}
		}
	}
	
	/**
	 * Fills the header from a game and reveals it together with the operation bar; a null game or
	 * view leaves both untouched. With integer scores, an even score is halved and an odd one gets
	 * half a star more, so 8 gives 4 stars and 7 gives 3.5.
	 */
	void bindGameHeader(GameInfo game, View itemView) {
		if (game == null || itemView == null) {
			return;
		}
		TextView gameName = (TextView) itemView.findViewById(R.id.tv_game_name);
		ImageView gameIcon = (ImageView) itemView.findViewById(R.id.iv_game_icon);
		gameName.setText(game.getGamename());
		ImageLoader.getInstance().displayImage(game.getIcon(), gameIcon);
		TextView content = (TextView) itemView.findViewById(R.id.tv_game_info);
		RatingBar rate = (RatingBar) itemView.findViewById(R.id.rv_game_grade);
		if (game.getScore() % 2 == 0) {
			rate.setRating(game.getScore() / 2);
		} else {
			rate.setRating((float) (game.getScore() / 2 + 0.5));
		}
		String downloadText = String.format(
				getString(R.string.game_download_count),
				CountFormatter.formatCount(game.getDownload()));
		// The info line is the short file size, two spaces and the formatted download count.
		content.setText(new StringBuilder(Formatter.formatShortFileSize(this,
				game.getSize())).append("  ").append(downloadText).toString());
		operationBar.bindGame(game);
		operationBar.show();
		itemView.setVisibility(View.VISIBLE);
	}

	/**
	 * A tap on the header opens the game's detail page with its id, just as GameClickListener does
	 * on the detail screen.
	 */
	@Override
	public void onClick(View v) {
		if (gameInfo!=null) {
			Bundle bundle=new Bundle();
			bundle.putLong("gameId", gameInfo.getGid());
			ActivityLauncher.startActivityForResultBundle(this, GameDetailActivity.class, bundle);
		}
	}
	@Override
	public void onResume() {
		// Refreshing on each resume lets a user who has logged in meanwhile get uid and token
		// added to the request.
		super.onResume();
		giftListView.onRefresh();
	}
}
