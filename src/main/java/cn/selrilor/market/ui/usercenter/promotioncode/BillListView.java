/*
 * Lists the bills for one time and type, taken from the Bundle its creator passes, and opens a
 * detail screen for a tapped bill. The constructor sets the adapter and then starts loading, so
 * the page issues its first request as soon as it is built. Each load sends the current user's uid
 * and token along with the time and type from the arguments.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.Bill;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BillListResponse;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

/**
 * 账单列表类 - 显示全部账单
 *
 */
public class BillListView extends BaseListPage<Bill> {
    private BillAdapter adapter;
    private Bundle arguments;

    public BillListView(Context context, Bundle bundle) {
        super(context, R.layout.pulltorefresh_list_layout);
        this.arguments = bundle;

        initAdapter();
        loadBills();
    }

    @Override
    protected void initView() {
        super.initView();

        // The item is read through parent.getAdapter(), which accounts for this blank header, so
        // its position yields a null item and the check in onItemClick opens nothing.
        listView.addHeaderView(new View(context));
        listView.setDivider(context.getResources().getDrawable(R.drawable.bg_list_divider));
        listView.setDividerHeight(1);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
    }

    protected void initAdapter() {
        adapter = new BillAdapter(context);
        setAdapter(adapter);
    }

    public void loadBills() {
        PageLoader<BillListResponse, Bill> bills = new PageLoader<>(context, this,
                new BaseRequest<>(context, BillListResponse.class, "00057"));
        bills.addParam("uid", UserManager.getInstance().getUser().getUid());
        bills.addParam("token", UserManager.getInstance().getUser().getToken());

        // Without arguments no callback is set and refresh is not called, so the page issues no
        // request.
        if (arguments != null) {
            bills.addParam("time", arguments.getString("key_time"));
            bills.addParam("type", arguments.getInt("key_type") + "");

            bills.setLoadCallback(new BillListCallback(this));
            bills.refresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        super.onItemClick(parent, v, pos, id);
        Bill bill = ((Bill) parent.getAdapter().getItem(pos));
        if (bill != null) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("key", bill);
            ActivityLauncher.startContextActivity(context, PCBillDetailsActivity.class, bundle);
        }
    }
}
