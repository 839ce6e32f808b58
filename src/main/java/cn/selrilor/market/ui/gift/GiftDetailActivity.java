/*
 * Shows one gift's details, read from the "giftDetail" extra together with an optional game from
 * "giftGameInfo", and drives the claim flow. On open it binds the gift locally and then sends a
 * "query" request. The get button claims the gift with a "get" request, or LoginClickListener
 * leads to login first. Replies come back through GiftDetailResponseCallback, which rebinds the
 * gift on the main thread, so bindGift renders both the intent's copy and fresh server data.
 */
package cn.selrilor.market.ui.gift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.ui.adapters.GiftAdapter;
import cn.selrilor.market.util.SpanUtils;
import cn.selrilor.market.view.OperationViewHelper;
import cn.selrilor.market.view.TitleBarHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class GiftDetailActivity extends BaseActivity {
	private TextView nameText;
	private TextView cardText;
	private TextView contentText;
	private TextView usageText;
	private TextView conditionText;
	private ImageView iconView;

	private Button getButton;
	private TitleBarHelper titleBar3;
	OperationViewHelper operationBar;
	private View itemView;

	/**
	 * These are sent as the "op" parameter; the callback and runnable compare against the literal
	 * "query" rather than these fields.
	 */
	private final String queryOp = "query";
	private final String getOp = "get";
	/**
	 * Stays -1 when the intent has no gift, and is then sent as the gid of any request.
	 */
	private long giftId = -1;
	GiftInfo gift;
	GameInfo game;

	@Override
	protected void initViews() {
		setContentView(R.layout.game_gift_detail);
		setTitleLayout(R.layout.title_share_collect_layout);
		titleBar3 = new TitleBarHelper(this);
		titleBar3.setTitleRes(R.string.gift_detail);
		operationBar = new OperationViewHelper(this, findViewById(R.id.rl_gift_detail));
		// The operation panel is made visible first and hidden again when no game was passed.
		View op = findViewById(R.id.icd_operation);
		op.setVisibility(View.VISIBLE);
		GameInfo giftGameInfo = (GameInfo) intent.getSerializableExtra("giftGameInfo");
		if (giftGameInfo != null) {
			game = giftGameInfo;
			op.setVisibility(View.VISIBLE);
			operationBar.bindGame(game);
			titleBar3.bind(giftGameInfo);
			titleBar3.showButtons();
		} else {
			op.setVisibility(View.GONE);
		}
		nameText = (TextView) findViewById(R.id.hucn_gift_particulars_text);
		cardText = (TextView) findViewById(R.id.hucn_gift_particulars_card_text);
		contentText = (TextView) findViewById(R.id.hucn_gift_particulars_content);
		usageText = (TextView) findViewById(R.id.hucn_gift_particulars_usage);
		conditionText=(TextView)findViewById(R.id.tv_get_condition);
		iconView = (ImageView) findViewById(R.id.hucn_gift_particulars_image);
		getButton = (Button) findViewById(R.id.hucn_gift_particulars_get);
		itemView = findViewById(R.id.rl_game_item);
		// The game row listener gets the possibly null game. The get button listener is replaced
		// by CopyCodeListener once the gift is bound as received.
		itemView.setOnClickListener(new GameClickListener(this, giftGameInfo));
		getButton.setOnClickListener(new LoginClickListener(this));
		loadGiftFromIntent();
	}

	private void loadGiftFromIntent() {
		// Without a gift, the texts and icon stay unset and no query is sent.
		gift = (GiftInfo) intent.getSerializableExtra("giftDetail");
		if (gift != null) {
			giftId = gift.getId();
			nameText.setText(gift.getCardname());
			bindGift(gift);
			contentText.setText(gift.getCardabout());
			usageText.setText(gift.getUsemethod());
			if (game != null) {
				ImageLoader.getInstance().displayImage(game.getIcon(),iconView);
			}
			requestGift(queryOp);
		}
	}

	/**
	 * Received gifts (receive == 1) show the code and turn the button into a copy button.
	 * Otherwise the remaining share is shown as a percentage truncated to one decimal: total 300
	 * with 101 used gives 66.333, shown as "66.3"; total 200 with 100 used gives "50.0", shortened
	 * to "50". A total of zero gives 0. The button is disabled only when the remaining count is
	 * exactly zero.
	 */
	void bindGift(GiftInfo gift) {
		if (gift.getReceive() == 1) {
			cardText.setText(new StringBuilder(getString(R.string.save_box_change_code)).append(gift.getCardcode()).toString());
			getButton.setText(getString(R.string.copy));
			getButton.setTextColor(getResources().getColorStateList(R.drawable.selector_text_gray_white));
			getButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_white_violet));
			getButton.setOnClickListener(new CopyCodeListener(this, gift));
		} else {
			// 显示剩余
			double total = gift.getTotalcount();
			double residue = total - gift.getUsecount();
			double rate = total > 0 ? residue / total * 100 : 0;
			DecimalFormat df = new DecimalFormat("#0.0");
			df.setRoundingMode(RoundingMode.DOWN);
			String strRate = df.format(rate);
			if (strRate.endsWith(".0")) {
				strRate = strRate.replace(".0", "");
			}
			String queryText = String.format(getString(R.string.residue_label), strRate);
			Spanned sp = SpanUtils.highlightColor(queryText, ".[0-9\\\\.]{1,}", this.getResources().getColor(R.color.orange_ff7741), true);
			cardText.setText(sp);
			GiftAdapter.showConditionLabel(this, conditionText, gift);
			if (residue == 0) {
				getButton.setEnabled(false);
				getButton.setText(getString(R.string.gift_get_over));
			} else {
				getButton.setEnabled(true);
			}
		}
	}

	/**
	 * Sends nothing unless the user is fully logged in. The request carries token, uid, gift id
	 * and operation under endpoint code "00018", and its callback is told which operation it
	 * answers.
	 */
	protected void requestGift(String opType) {
		if (UserManager.getInstance().isFullyLoggedIn()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", UserManager.getInstance().getUser().getToken());
			params.put("uid", UserManager.getInstance().getUser().getUid());
			params.put("gid", "" + giftId);
			params.put("op", opType);
			BaseRequest<GiftDetialResponse> request = new BaseRequest<GiftDetialResponse>(
					this, GiftDetialResponse.class, "00018", params);
			request.setListener(new GiftDetailResponseCallback(this, this, opType));
			request.setShowToast(true);
			request.execute();
		}
	}

	/**
	 * A true "success" extra in the returned intent triggers a claim. Any other result, including
	 * a null intent, sends a fresh query and calls finishWithResult with an empty bundle.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null && intent.getBooleanExtra("success", false)) {
			requestGift(getOp);
		} else {
			requestGift(queryOp);
			finishWithResult(new Bundle(), false);
		}
	}
}
