/*
 * Carries one row's promotion code, its input field and its adapter position from getView to the
 * click, auth and reply handlers.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.widget.EditText;

import cn.selrilor.market.model.PromotionCode;

class CodeTag {

	CodeTag(PromotionCodeAdapter promotionCodeAdapter) {
		this.adapter = promotionCodeAdapter;
	}

	final PromotionCodeAdapter adapter;
	PromotionCode code;
	EditText codeEdit;
	int position;
}
