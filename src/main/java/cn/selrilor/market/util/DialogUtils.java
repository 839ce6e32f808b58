/*
 * Builds the app's custom dialogs from inflated layouts: a titled hint dialog with one button, and
 * an untitled dialog with up to two buttons. Each button's listener is wrapped in a small click
 * class together with the dialog. Each dialog closes on an outside touch and has initWindow called
 * after its content view is set. The recharge and login dialogs are presets built on these two
 * builders.
 */
package cn.selrilor.market.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.store.GlobalDataStore;
import cn.selrilor.market.view.CustomDialog;

/**
 * 各种Dialog创建<br>
 */
public class DialogUtils {

    /**
     * 余额不足提示<br>
     */
    public static CustomDialog createInsufficientLebiDialog(Context context) {
        // Title, text and button label come from string resources. The button opens the recharge
        // page through RechargeClickListener.
        return createHintDialog(context, R.string.get_gift_hint, R.string.lebi_insufficient_hint, R.string.recharge, new RechargeClickListener(context));
    }

    public static CustomDialog createHintDialog(Context context, int title, int content, int buttonHint, View.OnClickListener buttonListener) {
        // Resolves the three resource IDs to strings and delegates.
        return buildHintDialog(context, context.getString(title), context.getString(content), context.getString(buttonHint), buttonListener);
    }

    public static CustomDialog buildHintDialog(Context context
            , String title, final String content, String buttonHint
            , View.OnClickListener buttonListener) {

        // The dialog instance is handed to the button's click wrapper along with buttonListener.
        final CustomDialog progressBarDialog = new CustomDialog(context, R.style.HUCNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view becomes the dialog's content view.
        View dialogView = inflater.inflate(R.layout.dialog_hint, null, false);

        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        dialogTitle.setText(title);
        TextView dialogContent = (TextView) dialogView.findViewById(R.id.tv_content);
        dialogContent.setText(content);
        Button dialogButton = (Button) dialogView.findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new HintButtonClickListener(buttonListener, progressBarDialog));
        dialogButton.setText(buttonHint);

        progressBarDialog.setContentView(dialogView);
        // Tapping outside the dialog closes it.
        progressBarDialog.setCanceledOnTouchOutside(true);
        progressBarDialog.initWindow();

        return progressBarDialog;
    }

    public static CustomDialog buildTwoButtonDialog(Context context
            , String content, String leftButton, String rightButton
            , View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {

        final CustomDialog progressBarDialog = new CustomDialog(context, R.style.HUCNDialogStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_no_title_hint, null, false);

        TextView dialogContent = (TextView) dialogView.findViewById(R.id.tv_content);
        dialogContent.setText(content);

        Button leftButtonWidget = (Button) dialogView.findViewById(R.id.btn_left);
        // An empty or null label gets no listener and no text. Its visibility is left as the
        // layout sets it.
        if (!TextUtils.isEmpty(leftButton)) {
            leftButtonWidget.setVisibility(View.VISIBLE);
            leftButtonWidget.setOnClickListener(new LeftButtonClickListener(leftButtonListener, progressBarDialog));
            leftButtonWidget.setText(leftButton);
        }

        Button rightButtonWidget = (Button) dialogView.findViewById(R.id.btn_right);
        if (!TextUtils.isEmpty(rightButton)) {
            rightButtonWidget.setVisibility(View.VISIBLE);
            rightButtonWidget.setOnClickListener(new RightButtonClickListener(rightButtonListener, progressBarDialog));
            rightButtonWidget.setText(rightButton);
        }

        // The divider shows only when both buttons end up visible. For example, the login dialog
        // passes both labels, so its divider shows.
        if (leftButtonWidget.getVisibility() == View.VISIBLE
                && rightButtonWidget.getVisibility() == View.VISIBLE) {
            dialogView.findViewById(R.id.icl_line).setVisibility(View.VISIBLE);
        } else {
            dialogView.findViewById(R.id.icl_line).setVisibility(View.GONE);
        }

        progressBarDialog.setContentView(dialogView);
        progressBarDialog.setCanceledOnTouchOutside(true);
        progressBarDialog.initWindow();

        return progressBarDialog;
    }

    public static void showRechargeHint(Context context, int code) {
        // Only result code -3 can lead to a dialog. Any other code does nothing.
        if (code == -3) {
            // The dialog appears only when the stored init config has a non-empty recharge URL.
            // RechargeClickListener reads that URL on click.
            if (GlobalDataStore.getInstance().getInitConfig() != null
                    && GlobalDataStore.getInstance().getInitConfig().getConfig() != null
                    && !TextUtils.isEmpty(GlobalDataStore.getInstance().getInitConfig().getConfig().getRechargeurl())) {
                createInsufficientLebiDialog(context).show();
            }
        }
    }

    /**
     * 弹出登陆框<br>
     */
    public static CustomDialog createLoginDialog(Context context) {

        // The title text is used as the content, since the two-button layout has no title view.
        Resources res = context.getResources();
        String title = res.getString(R.string.login_please);
        String left = res.getString(R.string.cancel);
        String right = res.getString(R.string.click_login);

        // The cancel button gets a null listener, so only its wrapper acts when it is clicked.
        return buildTwoButtonDialog(context, title, left, right, null, new LoginClickListener(context));
    }

}
