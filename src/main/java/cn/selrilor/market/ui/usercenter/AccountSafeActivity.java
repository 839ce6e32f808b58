/*
 * Shows the account security menu with three entries, change password, bind phone and password
 * protection, as rows built by AccountSafeAdapter inside a LinearLayout. Each resume rereads the
 * logged-in user from UserManager and writes the bind and protection status into rows 1 and 2 by
 * index, so those indices depend on the order used in buildMenuItems. The package-private bound
 * flag records whether a valid mobile was found.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.util.PhoneUtils;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号安全
 */

public class AccountSafeActivity extends BaseActivity {
    AccountSafeAdapter menuAdapter;
    /**
     * True only after a resume found an 11-character mobile for the logged-in user; no resume with
     * a logged-out user changes it.
     */
    boolean bound = false;

    @Override
    protected void initViews() {
    	setContentView(R.layout.account_safe_layout);
        TitleBarHelper.setupTitleBar(this, 1);
        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_content);
        menuAdapter = new AccountSafeAdapter(this, this, menuLayout, R.layout.account_safe__menu_item);
        // The list order fixes the indices used in refreshSecurityStatus: 0 is modify password, 1 is bind
        // phone, 2 is password protection. Reordering breaks setItemMessage and showItemHint.
        menuAdapter.setItems(buildMenuItems());
    }

    private List<AccountSafeItem> buildMenuItems() {
        List<AccountSafeItem> items = new ArrayList<AccountSafeItem>();
        // A single Bundle is shared by all three click listeners.
        Bundle extras = new Bundle();
        items.add(createMenuItem(getString(R.string.modify_password), null, null, new AccountSafeClickListener(this, extras)));
        items.add(createMenuItem(getString(R.string.bind_phone), null, getString(R.string.bind_done_hint), new AccountSafeItemClickListener(this, extras)));
        items.add(createMenuItem(getString(R.string.password_safeguard), null, getString(R.string.has_set_secret_question_hint), new AccountSafeSecretClickListener(this, extras)));
        return items;
    }

    /**
     * 创建菜单选项
     */
    private AccountSafeItem createMenuItem(String name, String message, String hint, View.OnClickListener listener) {
        AccountSafeItem item = new AccountSafeItem(this);
        item.setTitle(name);
        item.setMessage(message);
        item.setHint(hint);
        item.setListener(listener);
        return item;
    }

    /**
     * 显示手机绑定和密保状态
     */
    private void refreshSecurityStatus() {
        UserManager helper = UserManager.getInstance();
        // With no logged-in user nothing is updated, so the rows keep the messages they already
        // had.
        if (helper.isLoggedIn()) {
            String mobile = helper.getUser().getMobile();
            String bindStatus = "";
            // Only a non-empty mobile of exactly 11 characters counts as bound; e.g. a
            // 10-character value sets bound to false and shows the not-bound text instead of the
            // formatted number.
            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                bindStatus = PhoneUtils.formatMobile(mobile);
                menuAdapter.showItemHint(1, true);//是否可点击箭头
                bound = true;
            } else {
                bound = false;
                bindStatus = getString(R.string.bind_status_false);
            }
            setItemMessage(1, bindStatus);

            // With protection set, row 2 shows the set message and its hint is hidden; otherwise
            // its arrow is shown with the not-set message.
            if (helper.getUser().isHasPasswordProtection()) {
                String msg = getString(R.string.has_set_secret_question);
                setItemMessage(2, msg);
                menuAdapter.showItemHint(2, false);
            } else {
                menuAdapter.setArrowVisible(2, true);
                String msg = getString(R.string.no_set_secret_question);
                setItemMessage(2, msg);
            }
        }
    }

    /**
     * onResume显示消息
     */
    private void setItemMessage(int index, String message) {
        // The index must be one of the three menu items built in buildMenuItems.
        View view = menuAdapter.getItemView(index);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSecurityStatus();
    }
}
