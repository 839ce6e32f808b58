/*
 * Renders promotion codes as list rows and drives applying for one. getView picks labels by the
 * code's type and a layout by its state: 0 is open for input, 1 is applied with copy and share, -1
 * is expired. An apply click passes a login check, local format validation and AuthStatusChecker
 * with an AuthCallback; authentication leads to submitCode, whose ApplyCallback writes the
 * server's code back into items. Row widgets travel in a ViewHolder kept as the row's tag, and the
 * apply button carries a CodeTag.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.RegexUtils;
import cn.selrilor.common.util.ShareHelper;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.PromotionCode;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.PromotionCodeResponse;
import cn.selrilor.market.ui.adapters.BaseListAdapter;
import cn.selrilor.market.ui.usercenter.AuthStatusChecker;
import cn.selrilor.market.ui.usercenter.AuthStatusListener;
import cn.selrilor.market.util.DialogUtils;

public class PromotionCodeAdapter extends BaseListAdapter<PromotionCode> {

	public PromotionCodeAdapter(Context context) {
		super(context);
	}

	/**
	 * Chooses the percentage label when the money text contains a percent sign and the
	 * fixed-amount label otherwise; for example "10%" picks use_promotion_code_get_pct_money,
	 * while "5", null or an empty string pick the fixed one.
	 */
	private int getMoneyTypeLabel(String money) {
		if (TextUtils.isEmpty(money) || money.indexOf("%") < 0) {
			return R.string.use_promotion_code_get_fixed_money;
		} else {
			return R.string.use_promotion_code_get_pct_money;
		}
	}

	/**
	 * Looks up each row widget once and stores the holder as the view's tag, so getView can reuse
	 * it for recycled rows.
	 */
	private ViewHolder createViewHolder(View v) {
		ViewHolder holder = new ViewHolder(this);
		holder.head = (LinearLayout) v.findViewById(R.id.ll_head);
		holder.codeInput = (EditText) v.findViewById(R.id.et_favorable_code);
		holder.codeText = (TextView) v.findViewById(R.id.tv_favorable_code);
		holder.function = (TextView) v.findViewById(R.id.tv_function);
		holder.condition = (TextView) v.findViewById(R.id.tv_condition);
		holder.useCount = (TextView) v.findViewById(R.id.tv_use_count);
		holder.validity = (TextView) v.findViewById(R.id.tv_validity);
		holder.getRebate = (TextView) v.findViewById(R.id.tv_get_rebate);
		holder.useScope = (TextView) v.findViewById(R.id.tv_use_scope);
		holder.pcLabel = (TextView) v.findViewById(R.id.tv_pclabel);

		holder.applyButton = (Button) v.findViewById(R.id.btn_apply_for);
		holder.copyButton = (Button) v.findViewById(R.id.btn_copy);
		holder.shareButton = (Button) v.findViewById(R.id.btn_share);

		holder.finished = (LinearLayout) v.findViewById(R.id.ll_finished);
		holder.content = (LinearLayout) v.findViewById(R.id.ll_content);
		v.setTag(holder);

		return holder;
	}

	/**
	 * Rejects an empty input first, then any text not matching six to fifteen ASCII letters or
	 * digits, showing a toast for whichever check fails; for example "ab12" reaches the second
	 * check and gets the 6-15 toast.
	 */
	private boolean validateCode(CodeTag item) {
		if (TextUtils.isEmpty(item.codeEdit.getText())) {
			ToastUtils.showToastById(context, R.string.promotion_code_is_null);
			return false;
		} else if (!RegexUtils.matchesRegex(item.codeEdit.getText().toString(), "[a-zA-Z0-9]{6,15}")) {
			ToastUtils.showToastById(context, R.string.input_6_15_number_letter);
			return false;
		}
		return true;
	}

	/**
	 * Sends the user's uid and token, the code's item id as type and the typed text as code, with
	 * ApplyCallback handling the reply. Both call paths, through AuthCallback and through
	 * SubmitClickListener, start from an apply click that already passed isFullyLoggedIn.
	 */
	final void submitCode(CodeTag item) {
		User user = UserManager.getInstance().getUser();
		BaseRequest<PromotionCodeResponse> request = new BaseRequest<PromotionCodeResponse>(context, 
				PromotionCodeResponse.class, "00056");
		request.addParam("uid", user.getUid());
		request.addParam("token", user.getToken());
		request.addParam("type", item.code.getItemid());
		request.addParam("code", item.codeEdit.getText().toString());
		request.setShowToast(true);
		request.setListener(new ApplyCallback(this, item));
		request.execute();
	}
	
	/**
	 * Offers the unauthenticated user two choices: SubmitClickListener, passed beside the
	 * temporarily_ignore label, submits the code anyway, and AuthClickListener, beside
	 * perfect_data, opens the authentication screen.
	 */
	public void showCreateDialog(final CodeTag item) {
		DialogUtils.buildTwoButtonDialog(context, 
				context.getString(R.string.create_favorable_code_hint),
				context.getString(R.string.temporarily_ignore), 
				context.getString(R.string.perfect_data), 
				new SubmitClickListener(this, item), new AuthClickListener(this)).show();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionCode item = items.get(position);
		ViewHolder holder = null;
		// A null convertView means a new row must be inflated; otherwise the holder saved by
		// createViewHolder is read back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.promotion_code_item_layout,
					null, false);
			holder = createViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 0 and 2 use the presented label and types 1 and 3 the subtract label; types 2 and
		// 3 also put both unit and discount into the final condition text.
		switch (item.getType()) {
		case 0:
			holder.function.setText(context.getString(R.string.presented_label, 
					item.getDiscount()));
			holder.getRebate.setText(context.getString(getMoneyTypeLabel(item.getMoney()), 
					item.getMoney()));
			holder.condition.setText(context.getString(R.string.full_money_use_label, 
					item.getUnit()));
			break;
		case 1:
			holder.function.setText(context.getString(R.string.subtract_label, 
					item.getDiscount()));
			holder.getRebate.setText(context.getString(getMoneyTypeLabel(item.getMoney()), 
					item.getMoney()));
			holder.condition.setText(context.getString(R.string.full_money_use_label, 
					item.getUnit()));
			break;
		case 2:
			holder.function.setText(context.getString(R.string.presented_label, 
					item.getDiscount()));
			holder.getRebate.setText(context.getString(getMoneyTypeLabel(item.getMoney()), 
					item.getMoney()));
			holder.condition.setText(context.getString(R.string.full_money_use_label,
					item.getUnit()));
			holder.condition.setText(context.getString(R.string.full_money_use_and_presented_label,
					item.getUnit(), item.getDiscount()));
			break;
		case 3:
			holder.function.setText(context.getString(R.string.subtract_label, 
					item.getDiscount()));
			holder.getRebate.setText(context.getString(getMoneyTypeLabel(item.getMoney()), 
					item.getMoney()));
			holder.condition.setText(context.getString(R.string.full_money_use_and_subtract_label,
					item.getUnit(), item.getDiscount()));
			break;
		}
		holder.useCount.setText(context.getString(R.string.use_count_label, 
				item.getUsecount()));
		holder.validity.setText(context.getString(R.string.validity_label, 
				item.getValidity()));
		holder.useScope.setText(context.getString(R.string.use_scope_label, 
				item.getGamename()));
		// State 0 is an open code: the input is shown, prefilled with the random code, and the
		// apply button is enabled and wired to onClick.
		if (item.getState() == 0) {
			holder.codeInput.setVisibility(View.VISIBLE);
			holder.codeText.setVisibility(View.GONE);

			holder.applyButton.setVisibility(View.VISIBLE);
			holder.finished.setVisibility(View.GONE);

			holder.applyButton.setText(R.string.apply_for);
			holder.applyButton.setEnabled(true);
			holder.applyButton.setOnClickListener(this);
			holder.applyButton.setTag(item);
			// the apply button carries the item, its input field and its list position
			CodeTag tag = (holder.applyButton.getTag() == null || !(holder.applyButton.getTag() instanceof CodeTag)) ? 
					new CodeTag(this) : (CodeTag) holder.applyButton.getTag();
			// The position stored here is the index ApplyCallback later replaces in items, and
			// codeEdit is the field whose text submitCode sends.
			tag.code = item;
			tag.codeEdit = holder.codeInput;
			tag.position = position;
			holder.applyButton.setTag(tag);
			holder.codeInput.setText(item.getRandcode());
			holder.applyButton.setBackgroundResource(R.drawable.selector_btn_blue_52b9bd_blue_6fcbce_r);
			holder.applyButton.setTextColor(context.getResources().getColor(R.color.black_363636));
			holder.content.setBackgroundResource(R.drawable.bg_blue_27969a_r);
			holder.head.setBackgroundResource(R.drawable.bg_blue_d4eaeb);
			holder.pcLabel.setTextColor(context.getResources().getColor(R.color.gray_777777));
		} else {
			// Every non-zero state hides the input and shows the fixed code text; states 1 and -1
			// then choose the buttons and background.
			holder.codeInput.setVisibility(View.GONE);
			holder.codeText.setVisibility(View.VISIBLE);
			holder.head.setBackgroundResource(R.color.hucn_transparent);
			holder.pcLabel.setTextColor(context.getResources().getColor(R.color.white));
			if (item.getState() == 1) {
				holder.applyButton.setVisibility(View.GONE);
				holder.finished.setVisibility(View.VISIBLE);

				// Copy and share read their text back from these tags in onClick.
				holder.copyButton.setTag(item.getCode());
				holder.shareButton.setTag(item.getSharetxt());
				holder.copyButton.setOnClickListener(this);
				holder.shareButton.setOnClickListener(this);
				holder.content.setBackgroundResource(R.drawable.bg_red_ff5373_r);
			} else if (item.getState() == -1) {
				holder.applyButton.setVisibility(View.VISIBLE);
				holder.finished.setVisibility(View.GONE);

				// An expired code keeps the apply button visible but disabled, showing the
				// out-of-date text.
				holder.applyButton.setText(R.string.out_of_date);
				holder.applyButton.setEnabled(false);
				holder.applyButton.setBackgroundResource(R.drawable.bg_gray_bcbcbc_r);
				holder.applyButton.setTextColor(context.getResources().getColor(R.color.gray_a9a9a9));
				holder.content.setBackgroundResource(R.drawable.bg_gray_cacaca_r);
			}
			holder.codeText.setText(item.getCode());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked button's id, so one adapter instance serves as the listener
		// for every row's buttons.
		switch (v.getId()) {
		case R.id.btn_copy:
			String code = (String) v.getTag();
			AppUtils.copyText(code, context);
			ToastUtils.showToastById(context, R.string.copy_success);
			break;
		case R.id.btn_share:
			String shareText = (String) v.getTag();
			// A missing or empty share text shows a toast instead of calling ShareHelper.
			if (TextUtils.isEmpty(shareText)) {
				ToastUtils.showToastById(context, R.string.temporarily_share_content);
			} else {
				ShareHelper.shareText(context, shareText);
			}
			break;
		case R.id.btn_apply_for:
			// A user who is not fully logged in is stopped here with a login dialog, before any
			// validation or network call.
			if (!UserManager.getInstance().isFullyLoggedIn()) {
				DialogUtils.createLoginDialog(context).show(); 
				return;
			}
			// Only a CodeTag tag, which getView sets on open rows, can start an apply;
			// authentication is checked only after the text passes validateCode.
			if (v.getTag() != null && v.getTag() instanceof CodeTag) {
				CodeTag item = (CodeTag) v.getTag();
				if (validateCode(item)) {
					AuthStatusListener listener = new AuthCallback(this, item);
					AuthStatusChecker.checkAuthentication(context, v, 
							false, listener);
				}
			} else {
				ToastUtils.showToastById(context, R.string.request_fail_please_again);
			}
			break;

		default:
			break;
		}
	}
}
