/*
 * Switches between two bill lists, earnings and withdrawals, inside one FrameLayout, using a popup
 * menu dropped below the title bar. Both lists are built up front in initViews, so both start
 * loading at once, and switching only swaps which root view the container holds. selectedTab, the
 * title and the shown list change together in onClick, and the popup is inflated lazily on the
 * first tap of the right title button.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.market.R;

/**
 * 收益/提现列表主界面
 */
public class PCBillMainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private ImageButton rightButton;
    private BillTypeListView earningsList;
    private BillTypeListView withdrawList;
    private FrameLayout container;
    private PopupWindow popupWindow;
    // 2: 收益, 1: 提现
    private int selectedTab = 2;

    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        rightButton = (ImageButton) findViewById(R.id.ib_title_right);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 更新title栏信息
     */
    private void updateTitle() {
        if (isEarningsTab())
            setTitle(R.string.earnings);
        else
            setTitle(R.string.withdraw_deposits);
    }

    /**
     * Only the value 2 means earnings; any other value, not just 1, counts as the withdrawals tab.
     */
    private boolean isEarningsTab() {
        return selectedTab == 2;
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_title_left).setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        earningsList = new BillTypeListView(this, 0);
        withdrawList = new BillTypeListView(this, 1);
        container = new FrameLayout(this);
        setContentView(container);

        // Must run before bindClickListeners, which uses the rightButton found here.
        initTitleBar();

        updateTitle();
        bindClickListeners();

        showEarningsList();
    }

    public void showEarningsList() {
        // Removing first keeps at most one list in the container, since a view can have only one
        // parent.
        container.removeAllViews();
        container.addView(earningsList.getRootView());
    }

    public void showWithdrawList() {
        container.removeAllViews();
        container.addView(withdrawList.getRootView());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_earming:
                // Tapping the tab that is already shown only closes the popup, so the list is not
                // re-added.
                if (!isEarningsTab()) {
                    setTitle(R.string.earnings);
                    selectedTab = 2;
                    showEarningsList();
                }

                dismissPopup();
                break;
            case R.id.tv_withdraw_deposits:
                if (isEarningsTab()) {
                    setTitle(R.string.withdraw_deposits);
                    selectedTab = 1;
                    showWithdrawList();
                }

                dismissPopup();
                break;

            case R.id.v_shald:
                dismissPopup();
                break;

            case R.id.tv_title_left:
                onBackPressed();
                break;

            case R.id.ib_title_right:
                if (popupWindow == null) {
                    final View contentView = getLayoutInflater().inflate(R.layout.bill_list_popup_window, null, false);
                    popupWindow = new PopupWindow(contentView,
                            getResources().getDisplayMetrics().widthPixels, container.getHeight());
                    contentView.findViewById(R.id.tv_earming).setOnClickListener(this);
                    contentView.findViewById(R.id.tv_withdraw_deposits).setOnClickListener(this);
                    contentView.findViewById(R.id.v_shald).setOnClickListener(this);
                    contentView.setMinimumWidth(DensityUtil.getScreenWidth(this));
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setAnimationStyle(R.style.alpha_animation);
                }
                // The right button toggles the popup: a second tap while it is open closes it.
                if (popupWindow.isShowing()) {
                    dismissPopup();
                } else {
                    popupWindow.showAsDropDown(titleLayout);
                }

                break;
            default:
                break;
        }
    }

    private void dismissPopup() {
        popupWindow.dismiss();
    }
}
