/*
 * Red envelope screen built around the inherited pull-to-refresh list. initViews inflates
 * red_packet_layout as the outer pageView, places the list's rootView inside its ll_content and
 * turns off pull-down. The top summary starts hidden behind a hint. Callers then set the total,
 * reveal the summary with showTopContent and attach a PageListener that receives retry, load-more
 * and item-click events. An optional UseMethodDialogHelper puts a usage dialog on the title bar's
 * right button.
 */
package cn.selrilor.market.ui.mywallet;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.view.RollTextView;
import cn.selrilor.market.R;

/**
 * 红包列表页面
 */
public class RedEnvelopeListPage extends PullRefreshListPage {
    private View topView;
    private RollTextView totalRollText;
    private UseMethodDialogHelper useMethod;
    private LinearLayout contentLayout;
    /**
     * getView returns this outer view; the activity uses it as its content view, not rootView.
     */
    View pageView;
    private PageListener listener;

    /**
     * Called from the constructor after the superclass has built listView and rootView.
     */
    private void initViews() {
        pageView = inflater.inflate(R.layout.red_packet_layout, null);
        // 禁用下拉刷新
        setPullDownEnabled(false);
        // 使用 Hint 布局填充方法
        View hintLayout = refreshHelper.inflateLayout(R.layout.hint_wallet_layout);
        // 设置当没有红包的提示文字
        TextView hint = (TextView) hintLayout.findViewById(R.id.tv_wallet_hint);
        hint.setText(R.string.no_red_packet_label);

        // 初始化 LinearLayout 和 LayoutParams
        contentLayout = (LinearLayout) pageView.findViewById(R.id.ll_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View header = new View(context);
        listView.addHeaderView(header);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        // The whole list page becomes the child of ll_content and fills it.
        contentLayout.addView(rootView, params);

        totalRollText = (RollTextView) pageView.findViewById(R.id.tv_total_red_packet);
        topView = pageView.findViewById(R.id.fl_top);

        View hintView = pageView.findViewById(R.id.tv_hint);
        hintView.setVisibility(View.VISIBLE);
        // Starting state: the hint is shown, while the summary row and the v_shald overlay stay
        // hidden until showTopContent.
        pageView.findViewById(R.id.ll_top).setVisibility(View.GONE);
        pageView.findViewById(R.id.v_shald).setVisibility(View.GONE);
    }

    /**
     * Does nothing until initViews has found the roll text. Each call sets the value and starts
     * the roll again.
     */
    public void setTotal(double total) {
        if (totalRollText != null) {
            totalRollText.setValue(total);
            totalRollText.start();
        }
    }

    /**
     * Must run after the activity's content view is set, because setTitle looks up btn_title_right
     * in the activity. The button is then hidden with GONE.
     */
    public void setupUseMethod(Activity activity) {
        // 使用帮助
        useMethod = new UseMethodDialogHelper(activity);
        useMethod.setDefaultTitle();
        useMethod.setRightButtonVisibility(View.GONE);
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored before setupUseMethod. The helper replaces empty text with the no_use_method string.
     */
    public void setUseMethodText(String text) {
        if (useMethod != null)
            useMethod.setContent(text);
    }

    // 决定 TopView 是否显示
    public void setTopViewVisible(boolean visible) {
        if (visible) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    @Override // cn.selrilor.market.ui.mywallet.BaseStatusPage
    protected void onRetry() {
        if (listener != null)
            listener.onRefresh();
    }

    @Override // cn.selrilor.market.ui.mywallet.BaseStatusPage
    protected void onLoadMore() {
        if (listener != null)
            listener.onLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null)
            listener.onItemClick(parent, view, position, id);
    }

    /**
     * Swaps the hint for the summary, then fades v_shald from alpha 0.9 to 0 over 800 ms, and
     * HeaderAnimationListener hides it when the fade ends. setFinishTime uses the same 800 value.
     */
    public void showTopContent() {
        pageView.findViewById(R.id.tv_hint).setVisibility(View.GONE);
        pageView.findViewById(R.id.ll_top).setVisibility(View.VISIBLE);
        pageView.findViewById(R.id.v_shald).setVisibility(View.VISIBLE);
        totalRollText.setFinishTime(800);

        AlphaAnimation animation = new AlphaAnimation(0.9f, 0.0f);
        animation.setDuration(800L);
        animation.setAnimationListener(new HeaderAnimationListener(this));
        pageView.findViewById(R.id.v_shald).startAnimation(animation);
    }

    public View getView() {
        return pageView;
    }

    /**
     * The activity serves as the Context for the superclass, and initViews runs only after the
     * superclass constructor is done.
     */
    public RedEnvelopeListPage(Activity activity) {
        super(activity);
        initViews();
    }

    public final UseMethodDialogHelper getUseMethod() {
        return useMethod;
    }
}
