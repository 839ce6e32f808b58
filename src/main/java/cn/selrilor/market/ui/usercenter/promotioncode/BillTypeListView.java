/*
 * Lists bills of one fixed type, given at construction, for the current user, and loads them as
 * soon as it is built. A tapped bill does not open its details. Instead it passes the bill's time
 * and type on to PCBillDetailsListActivity, whose BillListView reads them back under the same keys
 * to list that group.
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
 * 账单列表类 - 显示收益或提现列表
 *
 */
public class BillTypeListView extends BaseListPage<Bill> {
    private BillAdapter adapter;
    private int type;

    public BillTypeListView(Context context, int type) {
        super(context, R.layout.pulltorefresh_list_layout);
        this.type = type;

        initAdapter();
        loadBills();
    }

    @Override
    protected void initView() {
        super.initView();

        // Through the list's wrapping adapter this blank header yields a null item, so tapping it
        // opens nothing.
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
        // The type is sent as a decimal string; PCBillMainActivity builds one instance with 0 and
        // one with 1.
        bills.addParam("type", type + "");

        bills.setLoadCallback(new BillTypeListCallback(this));
        bills.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        super.onItemClick(parent, v, pos, id);
        Bill bill = ((Bill) parent.getAdapter().getItem(pos));
        if (bill != null) {
            final Bundle bundle = new Bundle();
            // These keys must match what BillListView.loadBills reads: key_time as a string and
            // key_type as an int.
            bundle.putString("key_time", bill.time);
            bundle.putInt("key_type", bill.type);
            ActivityLauncher.startContextActivity(context, PCBillDetailsListActivity.class, bundle);
        }
    }
}
