/*
 * Manages a usage-instructions dialog opened from the activity's title-bar right button. setTitle
 * labels that button and makes it open the dialog through ShowDialogListener, and setContent
 * stores the text. show builds the CustomDialog with a WebView on first use and reopens that same
 * instance afterwards. The dialog is built only once, so the title and content must be set before
 * the first show.
 */
package cn.selrilor.market.ui.mywallet;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.util.HtmlUtils;
import cn.selrilor.market.view.CustomDialog;

/**
 * 使用说明对话框的辅助类
 */
public class UseMethodDialogHelper {
    private Activity activity;
    private LayoutInflater inflater;
    private WebView webView;
    private Button rightButton;
    /**
     * Package-visible so CloseDialogListener can dismiss it; it stays null until the first show.
     */
    CustomDialog dialog;
    private String title;
    /**
     * Stays empty if setContent is never called.
     */
    private String content = "";

    /**
     * The title and content reach the dialog only on the first show; later setTitle or setContent
     * calls do not change an already built dialog.
     */
    public void show() {
        if (dialog == null) {
            dialog = new CustomDialog(activity, R.style.HUCNDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setWindowAnimations(R.style.alpha_in_and_alpha_out_anim);
            View contentView = inflater.inflate(R.layout.dialog_use_method, null, false);
            TextView dialogTitle = (TextView) contentView.findViewById(R.id.tv_title);
            dialogTitle.setText(title);
            dialog.setContentView(contentView);
            dialog.setGravity(17);
            dialog.applyLayout();

            webView = (WebView) contentView.findViewById(R.id.wv_content);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setFocusable(false);

            View button = contentView.findViewById(R.id.btn_close);
            button.setOnClickListener(new CloseDialogListener(this));
            // Content passes through HtmlUtils.formatHtml and is loaded as UTF-8 HTML with no base
            // URL.
            String htmlContent = HtmlUtils.formatHtml(content);
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
        }
        dialog.show();
    }

    public void setTitle(int resid) {
        setTitle(activity.getString(resid));
    }

    public void setTitle(String str) {
        // Looks up btn_title_right on every call, so the activity's content view with its title
        // bar must already be set. The button's text doubles as the dialog title.
        rightButton = (Button)activity.findViewById(R.id.btn_title_right);
        title = str;
        rightButton.setText(title);
        rightButton.setOnClickListener(new ShowDialogListener(this));
    }

    public void setDefaultTitle() {
        setTitle(R.string.instructions);
    }

    public void setRightButtonVisibility(int visibility) {
        // Requires an earlier setTitle call, since that is what assigns rightButton.
        rightButton.setVisibility(visibility);
    }

    public void setContent(String str) {
        // Null or empty text falls back to the no_use_method string.
        if (TextUtils.isEmpty(str)) {
            str = activity.getString(R.string.no_use_method);
        }
        content = str;
    }

    public UseMethodDialogHelper(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }
}
