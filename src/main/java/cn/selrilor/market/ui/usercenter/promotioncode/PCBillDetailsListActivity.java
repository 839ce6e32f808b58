/*
 * Hosts a BillListView built from this intent's extras, so the list is filtered by the key_time
 * and key_type values sent from BillTypeListView. It titles the screen by key_type: 0, which is
 * also the default when the extra is absent, as earnings, 1 as withdrawals, and no title set for
 * other values.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.util.TitleBarHelper;

/**
 * 账单详情列表界面
 *
 */
public class PCBillDetailsListActivity extends BaseActivity {

    @Override
    protected void initViews() {
        BillListView billListView = new BillListView(this, getIntent().getExtras());
        setContentView(billListView.getRootView());

        TitleBarHelper.setupTitleBar(this, 1);

        switch (getIntent().getIntExtra("key_type", 0)) {
            case 0:
                setTitle(getString(R.string.earnings));
                break;
            case 1:
                setTitle(getString(R.string.withdraw_deposits));
                break;
            default:
                break;
        }
    }
}
