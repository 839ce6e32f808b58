/*
 * Discover tab. createView builds a vertical layout and lets MenuAdapter fill it with five menu
 * rows, each tagged with an id constant and with this fragment as its click listener. onClick
 * switches on the clicked view's id to open promo codes, web games, the download reward task (only
 * for logged-in users), the forum or the software list. onResume shows or hides the promo code row
 * according to the stored init config.
 */
package cn.selrilor.market.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.ui.h5.H5Activity;
import cn.selrilor.market.ui.software.SoftwareActivity;
import cn.selrilor.market.ui.usercenter.menu.MenuAdapter;
import cn.selrilor.market.ui.usercenter.menu.MenuItem;
import cn.selrilor.market.ui.usercenter.lebi.LebiDownloadTaskActivity;
import cn.selrilor.market.ui.usercenter.promotioncode.PromotionCodeActivity;
import cn.selrilor.market.util.ForumLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends HucnFragment implements View.OnClickListener{
    /**
     * onClick and onResume depend on the rows carrying these values as their view ids, so each
     * value must stay distinct.
     */
    private final int promotionCodeId  = 1;
    private final int webGameId        = 2;
    private final int lebiTaskId       = 3;
    private final int bbsId            = 4;
    private final int softwareId       = 5;

    private List<MenuItem> buildMenuItems(){
        List<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.drawable.promotion_code_icon,    getString(R.string.favorable_code),      getString(R.string.favorable_code_slogan_label), promotionCodeId, this));
        // The web game row uses the constructor without a slogan line.
        items.add(new MenuItem(R.drawable.mini_game_icon,         getString(R.string.webgame), webGameId, this));
        items.add(new MenuItem(R.drawable.lebi_download_task_icon,getString(R.string.get_lebi_by_download), getString(R.string.get_lebi_so_easy), lebiTaskId, this));
        items.add(new MenuItem(R.drawable.bbs_icon,               getString(R.string.bbs), getString(R.string.bbs_hint_label), bbsId,this));
        items.add(new MenuItem(R.drawable.software_icon,          getString(R.string.software), getString(R.string.software_hint), softwareId,this));
        return items;
    }

    @Override
    protected View createView(){
        LinearLayout r = new LinearLayout(activity);
        // rootView is set before MenuAdapter adds the rows, and onResume later searches it for the
        // promo row.
        rootView = r;
        r.setBackgroundColor(activity.getResources().getColor(R.color.background));
        r.setOrientation(LinearLayout.VERTICAL);

        new MenuAdapter(activity, (ViewGroup) rootView).setItems(buildMenuItems());

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case promotionCodeId:
                ActivityLauncher.startActivity(activity, PromotionCodeActivity.class);
                break;
            case webGameId:
                ActivityLauncher.startContextActivity(activity, H5Activity.class, null);
                break;

            case lebiTaskId:
                // Users who are not logged in get a login hint toast instead of the task screen.
                if (UserManager.getInstance().isAuthenticated()) {
                    ActivityLauncher.startActivity(activity, LebiDownloadTaskActivity.class);
                } else {
                    ToastUtils.showToastById(activity,R.string.no_login);
                }
                break;
            case bbsId:
                ForumLauncher.openBbs(activity);
                break;
            case softwareId:
                ActivityLauncher.startActivity(activity, SoftwareActivity.class);

                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //检查优惠码开关
        if(!GlobalDataStore.getInstance().isConfigMissing() && !GlobalDataStore.getInstance().getInitConfig().isNullToConfig() && GlobalDataStore.getInstance().getInitConfig().getConfig().isOpenPromotion()){
            rootView.findViewById(promotionCodeId).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(promotionCodeId).setVisibility(View.GONE);
        }
    }
}
