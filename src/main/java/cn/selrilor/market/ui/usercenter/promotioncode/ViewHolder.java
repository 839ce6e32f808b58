/*
 * Caches one promotion-code row's widgets, found once by PromotionCodeAdapter.createViewHolder and
 * kept as the row view's tag. The input and the code text are alternatives chosen by state, as are
 * the apply button and the finished block.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {

	public ViewHolder(PromotionCodeAdapter promotionCodeAdapter) {
		this.adapter = promotionCodeAdapter;
	}

	final PromotionCodeAdapter adapter;
	LinearLayout head;
	EditText codeInput;
	TextView codeText;
	TextView function;
	TextView condition;
	TextView useCount;
	TextView validity;
	TextView getRebate;
	TextView useScope;

	TextView pcLabel;

	Button applyButton;
	Button copyButton;
	Button shareButton;

	LinearLayout finished;
	LinearLayout content;

}
