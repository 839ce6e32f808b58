/*
 * Base screen that every subclass runs inside: onCreate applies the window features, installs a
 * fixed layout with a title bar and a content frame, then calls the subclass's initViews. The
 * setContentView overrides send later layouts into that content frame, while the base layout
 * itself goes straight to the superclass. Results pass between screens with fixed codes:
 * finishWithResult returns 989, onActivityResult hands a 989 result for request 987 to
 * onSubActivityResult, and a 1192737 result is passed upward and finishes this screen too. Each
 * instance registers with MarketApplication while alive and reports pause and resume to
 * MobclickAgent.
 */
package cn.selrilor.common.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.selrilor.market.MarketApplication;
import cn.selrilor.market.R;
import cn.selrilor.market.proxy.DefaultRequestProxy;

import com.umeng.analytics.MobclickAgent;

/**
 * 默认提供一个Activity容器
 * 
 */
public abstract class BaseActivity extends Activity {
    /**
     * The launching intent, read in onCreate before the window features that depend on its
     * Fullscreen extra.
     */
    protected Intent intent;
    private FrameLayout contentContainer;
    private FrameLayout titleBar;
    private TextView    titleView;
    private TextView    backButton;

    private void showTitleBar() {
        if (titleBar.getVisibility() != View.VISIBLE) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before any content view is set, because the platform accepts requestWindowFeature
     * only before that. Fullscreen wins over a custom title, and when neither applies the title is
     * removed.
     */
    private void applyWindowFeatures() {
        if (isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hasCustomTitle()) {
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    protected View inflateView(int id, ViewGroup root) {
        return getLayoutInflater().inflate(id, root);
    }

    protected abstract void initViews();

    /**
     * 设置标题栏布局
     * 
     * @param layoutId LayoutId
     */
    protected void setTitleLayout(int layoutId) {
        setTitleContent(inflateLayout(layoutId));
    }

    public void finishWithResult(int resultCode, Bundle resultData) {
        setResultAndMaybeFinish(resultCode, resultData, true);
    }

    /**
     * Wraps resultData in a fresh Intent, so the caller receives only the extras from that bundle.
     */
    public void setResultAndMaybeFinish(int resultCode, Bundle resultData, boolean needFinish) {
        Intent intent = new Intent();
        intent.putExtras(resultData);
        setResult(resultCode, intent);
        if (needFinish) {
            finish();
        }
    }

    /**
     * 加载布局；isInitial为true时直接作为Activity的内容，否则加入内容容器
     */
    public void setContentLayout(int layoutId, boolean isInitial) {
        setContentViewInternal(inflateLayout(layoutId), isInitial);
    }

    protected void onSubActivityResult(Intent data) {
    }

    public void finishWithResult(Bundle resultData) {
        // 989 is the result code that onActivityResult checks before it calls onSubActivityResult.
        finishWithResult(989, resultData);
    }

    public void finishWithResult(Bundle resultData, boolean needFinish) {
        setResultAndMaybeFinish(989, resultData, needFinish);
    }

    /**
     * 设置标题栏内容
     * 
     * @param title View的标题栏
     */
    protected void setTitleContent(View title) {
        titleBar.removeAllViews();
        showTitleBar();
        titleBar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /*
     * isInitial为true时替换整个Activity的内容，否则加入内容容器
     */
    public void setContentViewInternal(View view, ViewGroup.LayoutParams pamsms, boolean isInitial) {
        // The non-initial branch ignores pamsms and always fills the content frame in both
        // directions.
        if (isInitial == true) {
            if (pamsms != null) {
                super.setContentView(view, pamsms);
            } else {
                super.setContentView(view);
            }
        } else {
            contentContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
        }
    }

    public void setContentViewInternal(View view, boolean isInitial) {
        setContentViewInternal(view, null, isInitial);
    }

    protected View inflateLayout(int layoutId) {
        return inflateView(layoutId, null);
    }

    protected boolean isFullscreen() {
        return intent.getBooleanExtra("Fullscreen", false);
    }

    protected boolean hasCustomTitle() {
        return false;
    }

    protected int getTitleLayoutId() {
        return R.layout.hucn_title_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 子页面要求关闭整个页面链
        if (resultCode == 1192737) {
            // Passing the same code upward makes each BaseActivity in a chain of
            // startActivityForResult calls finish in turn, closing the whole chain.
            setResult(1192737, data);
            finish();
        }

        // Fires only for children started with request code 987 that returned 989, as
        // finishWithResult does.
        if (requestCode == 987 && resultCode == 989) {
            onSubActivityResult(data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device info for the request proxy is set up once, by the first screen that reaches this
        // point.
        if (!DefaultRequestProxy.getInstance().isInitialized()) {
            DefaultRequestProxy.getInstance().initDeviceInfo(this);
        }
        MarketApplication.getInstance().addActivity(this);
        intent = this.getIntent();
        applyWindowFeatures();
        // Calls the superclass because this class's own setContentView adds into the content
        // frame, which is not looked up until after this line.
        super.setContentView(R.layout.base_activity);
        if (!isFullscreen() && hasCustomTitle()) {
            // The custom title layout is attached only after the content view is set.
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getTitleLayoutId());
        }
        contentContainer = (FrameLayout) this.findViewById(R.id.fl_base_content);
        titleBar = (FrameLayout) this.findViewById(R.id.fl_base_title);
        titleView = (TextView) this.findViewById(R.id.tv_title_center);
        backButton = (TextView) this.findViewById(R.id.tv_title_left);
        backButton.setOnClickListener(new FinishClickListener(this));
        // A non-empty title extra shows the bar; otherwise the bar starts hidden until setTitle or
        // setTitleContent shows it.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            titleBar.setVisibility(View.VISIBLE);
            this.setTitle(intent.getStringExtra("title"));
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Runs last so the subclass can find views and place its layout in the content frame.
        initViews();
        isFullscreen();
    }

    @Override
    protected void onDestroy() {
        MarketApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentLayout(layoutResId, false);
    }

    @Override
    public void setContentView(View view) {
        setContentViewInternal(view, false);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentViewInternal(view, params, false);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // With a custom title or an empty title the call does nothing, and the bar keeps its
        // current visibility.
        if (!hasCustomTitle()) {
            if (!TextUtils.isEmpty(title)) {
                showTitleBar();
                titleView.setText(title);

            }
        }
    }
}
