/*
 * Shows a plain vertical list with two menu rows, editing user info and opening personal
 * authentication, each handled by its own click listener. The container is built in code instead
 * of from a layout.
 */
package cn.selrilor.market.ui.usercenter;

import android.widget.LinearLayout;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.ui.usercenter.menu.MenuAdapter;
import cn.selrilor.market.ui.usercenter.menu.MenuItem;
import cn.selrilor.market.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息activity
 */
public class PersonalDataActivity extends BaseActivity {

    private List<MenuItem> buildMenuItems() {
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.drawable.p_info, getString(R.string.user_info),
                new PersonalDataEditClickListener(this)));
        items.add(new MenuItem(R.drawable.p_info,
                getString(R.string.person_auth_information),
                new PersonalDataAuthClickListener(this)));
        return items;
    }

    @Override
    protected void initViews() {
        // The LinearLayout becomes the content view and is also the parent the MenuAdapter fills
        // with rows.
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setBackgroundColor(getResources().getColor(R.color.background));
        setContentView(parent);
        // The title bar is set up after setContentView so it applies to the newly set content.
        TitleBarHelper.setupTitleBar(this, 1);
        new MenuAdapter(this, parent).setItems(buildMenuItems());
    }

}
