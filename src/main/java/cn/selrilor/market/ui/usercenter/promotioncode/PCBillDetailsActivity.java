/*
 * Shows one bill passed as a Serializable extra under "key", as sent by BillListView. The title is
 * the earnings-details string whatever the bill type.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Bill;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 交易记录（收益/提现）详情界面
 *
 */
public class PCBillDetailsActivity extends BaseActivity {
    private TextView unitText;
    private TextView typeText;
    private TextView dateText;
    private TextView noText;
    private TextView balanceText;
    private TextView unitLabelText;

    @Override
    protected void initViews() {
        setContentView(R.layout.bill_details_layout);

        TitleBarHelper.setupTitleBar(this, 1);
        setTitle(R.string.earnings_details);

        unitText = (TextView) findViewById(R.id.tv_unit);
        typeText = (TextView) findViewById(R.id.tv_type);
        dateText = (TextView) findViewById(R.id.tv_date);
        noText = (TextView) findViewById(R.id.tv_no);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        unitLabelText = (TextView) findViewById(R.id.tv_unit_label);

        // Without that extra the bill is null and every field keeps its layout text.
        Bill bill = (Bill) getIntent().getSerializableExtra("key");
        if (bill != null) {
            // Type 0 is shown as earnings with a leading plus and type 1 as a withdrawal with a
            // leading minus; for example, money "5" reads "+5" or "-5". Other types leave type,
            // label and amount untouched, while date, number and balance are still set.
            switch (bill.type) {
                case 0:
                    typeText.setText(getString(R.string.earnings));
                    unitLabelText.setText(getString(R.string.earnings_label));
                    unitText.setText("+" + bill.money);
                    break;
                case 1:
                    typeText.setText(getString(R.string.withdraw_deposits));
                    unitLabelText.setText(getString(R.string.withdraw_deposits_label));
                    unitText.setText("-" + bill.money);
                    break;

                default:
                    break;
            }

            dateText.setText(bill.time);
            noText.setText(bill.no);
            balanceText.setText(bill.balance);
        }
    }

}
