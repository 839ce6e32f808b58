/*
 * Dialog button handler that submits the row's promotion code through the adapter without going
 * through the authentication screen.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	SubmitClickListener(PromotionCodeAdapter promotionCodeAdapter,
			CodeTag item2) {
		this.adapter = promotionCodeAdapter;
		this.item = item2;
	}
	
	@Override
	public void onClick(View v) {
		adapter.submitCode(item);
	}
	
	final PromotionCodeAdapter adapter;
	private final CodeTag item;
}
