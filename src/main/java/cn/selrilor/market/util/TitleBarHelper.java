/*
 * Wires up the shared title bar in an activity's layout. setupTitleBar picks a style by number:
 * styles 1 to 4 all bind the left view to close the activity, 2 and 4 also show the right icon,
 * and 3 shows a right button labelled 保存. Any other number leaves the bar untouched.
 * setupTitleBarMenu adds a drop-down menu whose clicks UpgradeMenuClickListener handles. The
 * layout must contain every title bar view looked up here.
 */
package cn.selrilor.market.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.view.PopupHelper;

/**
 * 应用顶部标题栏的帮助类
 *
 */
public class TitleBarHelper {
    /**
     * 设置应用标题栏样式并绑定相应的事件
     *
     * @param activity 相应的activity
     * @param titleType 标题栏的样式编号：取值为1，2，3，4
     */
    public static void setupTitleBar(Activity activity, int titleType) {
        switch (titleType) {
            case 1:
                setupBackButton(activity);
                break;
            case 2:
                setupRightIcon(activity);
                break;
            case 3:
                setupSaveButton(activity);
                break;
            case 4:
                setupRightIcon(activity);
                break;
            default: break;
        }
    }

    /**
     * 应用升级管理，下载管理模块标题栏样式
     *
     * @param activity 相应activity
     */
    public static void setupTitleBarMenu(Activity activity) {
        setupBackButton(activity);

        // The whole title bar becomes the anchor that the menu drops below.
        final View titleView = activity.findViewById(R.id.title);

        ImageButton menuIcon = (ImageButton) activity.findViewById(R.id.ib_title_right);
        menuIcon.setVisibility(View.VISIBLE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Inflated with no parent, so the listener can attach it to the popup later.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.upgrade_manage_menu, null);

        final PopupHelper popupHelper = new PopupHelper(activity, R.style.HUCNPopupwindow);

        // Measured with no constraints to get the menu's natural width before it is ever shown.
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int widthPx = menuView.getMeasuredWidth();
        // Offset that places the menu against the screen's right edge: a 1080-pixel screen and a
        // 300-pixel menu give offsetX 780.
        int offsetX = dm.widthPixels -widthPx;

        AlphaAnimation anim = new AlphaAnimation(0,1);
        anim.setDuration(500);
        // One listener serves the icon and both menu items and tells them apart by view id.
        UpgradeMenuClickListener listener = new UpgradeMenuClickListener(popupHelper, activity, menuView, titleView, offsetX);
        menuIcon.setOnClickListener(listener);
        menuView.findViewById(R.id.tv_download_manage).setOnClickListener(listener);
        menuView.findViewById(R.id.tv_ignore_upgrade).setOnClickListener(listener);
    }

    /**
     * 设置头部为返回键
     *
     * @param activity 对应的activity
     */
    private static void setupBackButton(Activity activity){
        TextView backView = (TextView) activity.findViewById(R.id.tv_title_left);
        backView.setOnClickListener(new BackClickListener(activity));
    }

    /**
     * 设置头部为保存按钮
     *
     * @param activity 对应的activity
     */
    private static void setupSaveButton(Activity activity){
        setupBackButton(activity);
        Button rightButton = (Button) activity.findViewById(R.id.btn_title_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("保存");
    }

    /**
     * 设置头部为按钮
     *
     * @param activity 对应的activity
     */
    private static void setupRightIcon(Activity activity){
        setupBackButton(activity);
        activity.findViewById(R.id.title);

        ImageButton menuIcon = (ImageButton) activity.findViewById(R.id.ib_title_right);
        menuIcon.setVisibility(View.VISIBLE);
    }
}
