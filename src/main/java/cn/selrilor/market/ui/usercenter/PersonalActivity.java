/*
 * Builds the user center screen: a header with nickname, id and avatar, a lebi balance and cash
 * line, recharge and withdraw buttons, and a six-row menu. This activity is the single click
 * listener for its own buttons and for every menu row. Rows are identified by the small int ids
 * assigned in buildMenuItems, and onClick tells them apart by those ids. Each onStart re-syncs the
 * lebi balance, and each onResume refreshes name and id, reloads the message count and withdraw
 * data, and switches between the promotion layout and the alternate recharge layout depending on
 * global config.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CircleImageView;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.MessageCountResponse;
import cn.selrilor.market.proxy.response.WithdrawDepostResponse;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.WebviewActivity;
import cn.selrilor.market.ui.gift.GiftActivity;
import cn.selrilor.market.ui.mywallet.MyWalletActivity;
import cn.selrilor.market.ui.usercenter.menu.MenuAdapter;
import cn.selrilor.market.ui.usercenter.menu.MenuItem;
import cn.selrilor.market.ui.usercenter.lebi.LebiMainActivity;
import cn.selrilor.market.ui.usercenter.lebi.LebiTaskApi;
import cn.selrilor.market.ui.usercenter.promotioncode.PCWithdrawDepositActivity;
import cn.selrilor.market.ui.usercenter.promotioncode.PromotionCodeActivity;
import cn.selrilor.market.ui.usercenter.promotioncode.PromotionCodeEarningsActivity;
import cn.selrilor.market.util.ScaleUtils;
import cn.selrilor.market.util.SpanUtils;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These ids are given to the MenuItems and compared against v.getId() in onClick, so they must
	 * stay distinct from one another.
	 */
	private final int menuPromotionCode = 1;
	private final int menuWallet = 2;

	private final int menuGift = 3;
	private final int menuMessage = 4;
	private final int menuUserInfo = 5;
	private final int menuSecurity = 6;
	private LinearLayout menuContent;

	private MenuAdapter menuAdapter;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView accountView;
	private Button rechargeButton;
	private Button withdrawButton;
	private Button rechargeTwoButton;
	private View entryLayout;// 优惠码入口父布局
	private View moneyCutLine;// 分割线
	private View rechargeTwoLayout;// 充值布局
	UserManager userSession;
	TextView lebiBalanceView;
	TextView messageView;
	TextView cashView;
	CustomDialog exitDialog;
	CustomDialog takePhotoDialog;
	AvatarPicker avatarHelper;

	/**
	 * Fills the string resource with the balance, then enlarges the runs matched by [0-9\.]* using
	 * the px40_sp size. For example, a balance of "12.5" gets the larger text size.
	 */
	void formatBalanceText(TextView textView, int id, String balance) {
		textView.setText(SpanUtils.highlightWithSizeSpan(
				String.format(getResources().getString(id), balance),
				"[0-9\\.]*",
				getResources().getDimensionPixelSize(R.dimen.px40_sp)));
	}

	/**
	 * Passes the title under the "title" key, which every menu target started this way receives.
	 */
	private void startTitledActivity(Class<?> clazz, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		ActivityLauncher.startActivityWithExtras(this, clazz, bundle);
	}

	/**
	 * Replaces the background's layout params, keeping full width and setting a height from
	 * ScaleUtils.scale on the screen width with 36 and 23. LinearLayout params are used, so the
	 * view's parent is expected to be a LinearLayout.
	 */
	private void adjustBackgroundLayout() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_bg);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScaleUtils.scale(
						DensityUtil.getScreenWidth(this),
						36,
						23)));
	}

	/**
	 * 点击拍照时出现的对话框
	 */
	private void showTakePhotoDialog() {
		// Built once on first use, then reused. Its three buttons go to camera, photo list and
		// dismiss listeners, and the sheet is anchored to the bottom of the window.
		if (takePhotoDialog == null) {
			takePhotoDialog = new CustomDialog(PersonalActivity.this,
					R.style.HUCNDialogStyle);
			takePhotoDialog.setCanceledOnTouchOutside(true);
			takePhotoDialog.setWindowAnimations(R.style.bootom_in_and_out_to_paran_anim);
			View rootView = inflateLayout(R.layout.dialog_personal_take_photo);
			rootView.findViewById(R.id.btn_camera).setOnClickListener(
					new PersonalSheetConfirmListener(this));
			rootView.findViewById(R.id.btn_photo_list).setOnClickListener(
					new PersonalSheetOptionListener(this));
			rootView.findViewById(R.id.btn_cancel).setOnClickListener(
					new PersonalDismissListener(this));
			takePhotoDialog.setContentView(rootView);
			takePhotoDialog.initWindow();
			takePhotoDialog.setGravity(Gravity.BOTTOM);
		}
		takePhotoDialog.show();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.personal_layout);

		TitleBarHelper.setupTitleBar(this, 2);
		// The right title button is optional; a click listener is attached only if the title bar
		// set up above contains it.
		if (findViewById(R.id.ib_title_right) != null) {
			findViewById(R.id.ib_title_right).setOnClickListener(
					new PersonalNavClickListener(this));
		}
		setTitle(R.string.personal_center);

		userSession = UserManager.getInstance();

		menuContent = (LinearLayout) findViewById(R.id.ll_menu_content);
		adjustBackgroundLayout();
		nameView = (TextView) findViewById(R.id.tv_name);
		accountView = (TextView) findViewById(R.id.tv_account);
		avatarView = (CircleImageView) findViewById(R.id.civ_photo);
		avatarView.setBorderWidth(getResources().getDimension(R.dimen.px6_dip));
		menuAdapter = new MenuAdapter(this, menuContent);
		// Menu rows are created here, before messageView is looked up below with
		// menuContent.findViewById(menuMessage); that lookup needs the rows to exist.
		menuAdapter.setItems(buildMenuItems());
		// finish() only schedules closing, so the remaining setup still runs for a logged-out
		// user.
		if (!userSession.isLoggedIn()) {
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
		}
		avatarView.setOnClickListener(this);
		// AvatarPicker is given the avatar view; onActivityResult later forwards every result to
		// it.
		avatarHelper = new AvatarPicker(this, avatarView);
		avatarHelper.setCallback(new PersonalRechargeCallback(this));
		avatarHelper.showAvatar();
		lebiBalanceView = (TextView) findViewById(R.id.tv_lebi_balance);
		lebiBalanceView.setOnClickListener(this);

		cashView = (TextView) findViewById(R.id.tv_cash);// 现金
		cashView.setOnClickListener(this);
		// The stored gold value is shown right away. The cash text stays on the loading label
		// until withdraw data is fetched.
		formatBalanceText(lebiBalanceView, R.string.lebi_balance_label2, userSession.getUser()
				.getGold() + "");		
		cashView.setText(R.string.loading_label);
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this);
		withdrawButton = (Button) findViewById(R.id.btn_withdraw_deposits);
		withdrawButton.setOnClickListener(this);
		messageView = (TextView) menuContent.findViewById(menuMessage)
				.findViewById(R.id.tv_message);

		rechargeTwoButton = (Button) findViewById(R.id.btn_recharge_two);
		rechargeTwoButton.setOnClickListener(this);
		entryLayout = findViewById(R.id.ll_btn_entry);
		moneyCutLine = findViewById(R.id.v_money_cut_line);
		rechargeTwoLayout = findViewById(R.id.fl_rechange_two);
	}

	public void syncLebiBalance() {
		LebiTaskApi.syncGold(this, new PersonalBalanceCallback(this));
	}

	public void loadMessageCount() {
		// Hidden before each request, so if the user isn't fully logged in no request is sent and
		// the count stays hidden.
		messageView.setVisibility(View.GONE);
		if (UserManager.getInstance().isFullyLoggedIn()) {
			User user = UserManager.getInstance().getUser();
			BaseRequest<MessageCountResponse> baseRequest = new BaseRequest<MessageCountResponse>(
					this, MessageCountResponse.class,
					"00059");
			baseRequest.addParam("uid", user.getUid());
			baseRequest.addParam("token", user.getToken());
			baseRequest.setListener(new MessageCountCallback(this));
			baseRequest.execute();
		}
	}

	/**
	 * Sends op "query" with token and uid. Nothing is requested unless isFullyLoggedIn is true;
	 * the response goes to WithdrawDepositCallback, which receives this activity twice.
	 */
	private void loadWithdrawDeposits() {
		if (UserManager.getInstance().isFullyLoggedIn()) {
			User user = UserManager.getInstance().getUser();
			BaseRequest<WithdrawDepostResponse> baseRequest = new BaseRequest<WithdrawDepostResponse>(
					this, WithdrawDepostResponse.class,
					"00058");
			baseRequest.addParam("token", user.getToken());
			baseRequest.addParam("uid", user.getUid());
			baseRequest.addParam("op", "query");
			baseRequest.setListener(new WithdrawDepositCallback(this, this));
			baseRequest.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		avatarHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		// Both recharge buttons open the configured recharge URL in WebviewActivity. If the
		// config, its inner config or the URL is missing or empty, execution drops through to the
		// "in construction" toast; the inner break is what skips that toast on success.
		case R.id.btn_recharge:
		case R.id.btn_recharge_two:
			if (GlobalDataStore.getInstance().getInitConfig() != null
					&& GlobalDataStore.getInstance().getInitConfig().getConfig() != null) {
				String rechargeurl = GlobalDataStore.getInstance()
						.getInitConfig().getConfig().getRechargeurl();
				if (!TextUtils.isEmpty(rechargeurl)) {
					bundle = new Bundle();
					bundle.putInt("webviewType", 2);
					bundle.putBoolean("hideTitle", true);
					bundle.putString(
							"title",
							getResources().getString(R.string.recharge));
					bundle.putString("otherUrl", rechargeurl);
					ActivityLauncher.startActivityWithExtras(this,
							WebviewActivity.class, bundle);
					break;
				}
			}
			ToastUtils.showToastById(this, R.string.rechange_in_construction);
			break;
		case R.id.btn_withdraw_deposits:
			ActivityLauncher.startActivity(this,
					PCWithdrawDepositActivity.class);
			break;
		case R.id.tv_lebi_balance:
			ActivityLauncher.startActivity(this, LebiMainActivity.class);
			break;
		case R.id.tv_cash:
			ActivityLauncher.startActivity(this,
					PromotionCodeEarningsActivity.class);
			break;
		case menuPromotionCode:
			startTitledActivity(PromotionCodeActivity.class, getString(R.string.earnings));
			break;
		case menuWallet:
			startTitledActivity(MyWalletActivity.class, getString(R.string.my_wallet));
			break;
		// The gift page gets a title, tabControl 2 and isSelectedSavebox true.
		case menuGift:
			bundle = new Bundle();
			bundle.putString("title", getString(R.string.gift_bag));
			bundle.putInt("tabControl", 2);
			bundle.putBoolean("isSelectedSavebox", true);
			ActivityLauncher.startActivityWithExtras(this, GiftActivity.class,
					bundle);
			break;
		case menuMessage:
			ActivityLauncher
					.startActivity(this, MessageActivity.class);
			break;
		case menuUserInfo:
			startTitledActivity(PersonalDataActivity.class, getString(R.string.user_info));
			break;
		case menuSecurity:
			// Only login type 1 opens account security. Types 2 and 3 fill a fixed name into the
			// hint string, and any other type shows the hint with an empty name.
			int client = userSession.getUser().getLoginType();
			if (client == 1) {
				startTitledActivity(
						AccountSafeActivity.class, getString(R.string.account_safe));
				return;
			}
			String hint = "";
			if (client == 2) {
				hint = "QQ";
			} else if (client == 3) {
				hint = "\u65b0\u6d6a";
			}
			ToastUtils.showToast(this,
					String.format(getString(R.string.account_security_hint), hint));
			break;
		case R.id.civ_photo:
			showTakePhotoDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Each MenuItem gets one of the int ids above and this activity as its click listener. The
	 * message row is created with "0" and true, and its view is looked up later by id in
	 * initViews.
	 */
	private List<MenuItem> buildMenuItems() {
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem(R.drawable.promotion_code_icon,
				getString(R.string.favorable_code), null, menuPromotionCode, this));
		items.add(new MenuItem(R.drawable.p_wallet, getString(R.string.wallet),
				null, getString(R.string.my_wallet_hint), menuWallet, this));
		items.add(new MenuItem(R.drawable.p_gift, getString(R.string.gift),
				menuGift, this));
		items.add(new MenuItem(R.drawable.p_message, getString(R.string.message),
				"0", true, menuMessage, this));
		items.add(new MenuItem(R.drawable.p_info, getString(R.string.user_info), menuUserInfo, this));
		items.add(new MenuItem(R.drawable.p_security, getString(R.string.account_safe),
				null, getString(R.string.account_safe_hint), menuSecurity, this));
		return items;
	}

	final void showExitDialog() {
		// Built lazily like the photo sheet. The exit button goes to PersonalLogoutConfirmListener
		// and cancel goes to PersonalDialogDismissListener.
		if (exitDialog == null) {
			exitDialog = new CustomDialog(PersonalActivity.this,
					R.style.HUCNDialogStyle);
			exitDialog.setCanceledOnTouchOutside(true);
			exitDialog.setWindowAnimations(R.style.bootom_in_and_out_to_paran_anim);
			View rootView = inflateLayout(R.layout.dialog_personal_exit);
			rootView.findViewById(R.id.btn_exit_login).setOnClickListener(
					new PersonalLogoutConfirmListener(this));
			rootView.findViewById(R.id.btn_cancel).setOnClickListener(
					new PersonalDialogDismissListener(this));
			exitDialog.setContentView(rootView);
			exitDialog.initWindow();
			exitDialog.setGravity(Gravity.BOTTOM);
		}
		exitDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
		loadMessageCount();
		loadWithdrawDeposits();
		// The promotion entry, divider, cash text and promotion-code row are shown only when
		// config is present and isOpenPromotion is true; the second recharge layout is shown
		// exactly in the opposite case. The checks are ordered so getConfig is reached only after
		// the presence checks pass.
		if (!GlobalDataStore.getInstance().isConfigMissing()
				&& !(GlobalDataStore.getInstance().getInitConfig()
						.isNullToConfig())
				&& GlobalDataStore.getInstance().getInitConfig().getConfig()
						.isOpenPromotion()) {
			entryLayout.setVisibility(View.VISIBLE);
			moneyCutLine.setVisibility(View.VISIBLE);
			cashView.setVisibility(View.VISIBLE);

			rechargeTwoLayout.setVisibility(View.GONE);
			menuContent.findViewById(menuPromotionCode).setVisibility(
					View.VISIBLE);
		} else {
			entryLayout.setVisibility(View.GONE);
			moneyCutLine.setVisibility(View.GONE);
			cashView.setVisibility(View.GONE);
			rechargeTwoLayout.setVisibility(View.VISIBLE);
			menuContent.findViewById(menuPromotionCode).setVisibility(
					View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lebi balance is re-synced every time the activity becomes visible; the result is
		// handled by PersonalBalanceCallback.
		syncLebiBalance();
	}

	private void refreshUserInfo() {
		// Assumes a current user; getUser() is dereferenced with no null check.
		nameView.setText(userSession.getUser().getNickName());
		String id = "id:" + userSession.getUser().getUid();
		accountView.setText(id);
	}

}
