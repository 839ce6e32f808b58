/*
 * Lists a game's gifts. A received gift shows its card code with a copy button; any other gift
 * shows a receive button with the remaining-percentage text and an optional condition label.
 * Tapping receive goes through ReceiveClickListener, which may first show the install hint dialog
 * built here. Otherwise it records the row in selectedPosition and pendingView, then either calls
 * requestGift or opens login. GiftDetailCallback later swaps the updated gift into items and
 * notifies GiftListener. The package-private fields are how these helper classes reach the
 * adapter's state.
 */
package cn.selrilor.market.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.model.GiftInfo;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GiftDetialResponse;
import cn.selrilor.market.util.DownloadRefreshListener;
import cn.selrilor.market.util.PackageUtils;
import cn.selrilor.market.util.SpanUtils;
import cn.selrilor.market.view.CustomDialog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class GiftAdapter extends BaseListAdapter<GiftInfo> {

    /**
     * -1 means no selection. ReceiveClickListener sets this before its login check, so the choice
     * is still known after login.
     */
    int selectedPosition = -1;
    /**
     * Row view of the last receive tap, exposed through getPendingView.
     */
    View pendingView = null;

    /**
     * Optional; GiftDetailCallback skips notification when it is null.
     */
    GiftListener callback;
    DownloadRefreshListener listener;

    /**
     * Game whose install state the hint dialog checks; when it is null the dialog is never shown.
     */
    GameInfo gameInfo;
    Activity activity;

    public GiftAdapter(Activity context) {
        super(context);
        this.activity = context;
    }

    public void receiveSelectedGift() {
        // Requests the recorded row again only when the index lies inside the list and that gift's
        // receive flag is still 0, so an out-of-range or already received row does nothing.
        if (selectedPosition > -1 && selectedPosition < items.size()) {
            GiftInfo info = items.get(selectedPosition);
            if (info != null && info.getReceive() == 0) {
                requestGift(info.getId(), "", selectedPosition);
            }
        }
    }

    public void setListener(DownloadRefreshListener listener) {
        this.listener = listener;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setCallback(GiftListener callback) {
        this.callback = callback;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getPendingView() {
        return pendingView;
    }

    void requestGift(long gid, String op, int position) {
        User user = UserManager.getInstance().getUser();
        // Nothing is sent when UserManager reports no valid user, so no callback follows in that
        // case.
        if (UserManager.isValidUser(user)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", user.getToken());
            params.put("uid", user.getUid());
            // The id is sent as its decimal string and op as given, which both callers in this
            // package pass as an empty string.
            params.put("gid", gid + "");
            params.put("op", op);

            BaseRequest<GiftDetialResponse> helper = new BaseRequest<GiftDetialResponse>(
                    context, GiftDetialResponse.class,
                    "00018", params);
            // The callback keeps the row position so the response replaces that same item.
            helper.setListener(new GiftDetailCallback(this, context, position));
            helper.setShowToast(true);
            helper.execute();
        }
    }

    public static void showConditionLabel(Context context, TextView tvLabel, GiftInfo info) {

        String labelString = info.getLabel();
        // A null or empty label hides the view; visibility is only changed when it differs from
        // the target.
        if (TextUtils.isEmpty(labelString)) {
            if (tvLabel.getVisibility() == View.VISIBLE) {
                tvLabel.setVisibility(View.GONE);
            }
        } else {
            if (tvLabel.getVisibility() == View.GONE) {
                tvLabel.setVisibility(View.VISIBLE);
            }

            String output = String.format(context.getString(R.string.get_condition_label), labelString);
            // Styling covers the last label-length characters, which relies on the label ending
            // the formatted text; e.g. output "Need: VIP" (9 chars) with label "VIP" styles
            // characters 6 to 9.
            tvLabel.setText(SpanUtils.buildSizeSpan(output, output.length() - labelString.length(), output.length(),
                    context.getResources().getColor(R.color.orange_ff7741)));
        }
    }

    private void bindGiftView(final View convertView, GiftViewHolder holder, final GiftInfo info, final int position) {

        if (info != null) {
            // Re-enabled first because a recycled row may have been disabled as sold out.
            holder.copyButton.setEnabled(true);
            // A receive flag of 1 shows the card code with a copy action; any other value shows
            // the receive action.
            if (info.getReceive() == 1) {
                holder.conditionView.setVisibility(View.GONE);
                holder.percentView.setVisibility(View.GONE);
                holder.titleView.setText(info.getCardname());
                holder.contentView.setText(new StringBuilder().append(context.getString(R.string.save_box_change_code)).append(info.getCardcode()).toString());
                holder.copyButton.setText(context.getString(R.string.copy));
                holder.copyButton.setTextColor(context.getResources()
                        .getColor(R.color.gray_777777));
                holder.copyButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.selector_btn_white_violet));
                holder.copyButton.setOnClickListener(new CopyCodeListener(this, info));
            } else {
                holder.copyButton.setText(context.getString(R.string.gift_get));
                holder.copyButton.setTextColor(context.getResources()
                        .getColorStateList(R.drawable.selector_text_violet_white));
                holder.copyButton.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.selector_btn_violet_hollow_violet));
                holder.copyButton.setOnClickListener(new ReceiveClickListener(this, info, position, convertView));
                holder.titleView.setText(info.getCardname());
                holder.contentView.setText(info.getCardabout());
                double total = info.getTotalcount();
                double use = info.getUsecount();
                // The counts are doubles so the ratio keeps decimals; a total of 0 yields NaN or
                // an infinity rather than an exception.
                double residue = total - use;

                // 计算剩余率
                DecimalFormat df = new DecimalFormat("#0.0");
                // For a total of 200 and use of 50, the residue is 150 and the text is 75.0; the
                // trailing .0 is then dropped to give 75, while 37.5 stays as it is.
                String residueText = df.format(residue / total * 100.00);
                if (residueText.endsWith(".0")) {
                    residueText = residueText.replace(".0", "");
                }
                residueText = String.format(
                        context.getString(R.string.residue_label), residueText);

                // The pattern includes the dot so a value such as 37.5 is coloured as one run.
                holder.percentView.setText(SpanUtils.highlightColor(residueText, "[0-9\\.]*", context.getResources().getColor(R.color.orange_ff7741), false));
                holder.percentView.setVisibility(View.VISIBLE);

                // 如果都已经领完
                if (residue == 0) {
                    // With nothing left, the button is disabled and relabelled, overriding the
                    // receive label set above.
                    holder.copyButton.setEnabled(false);
                    holder.copyButton.setText(context.getString(R.string.gift_get_over));
                }

                showConditionLabel(context, holder.conditionView, info);
            }
        }
    }

    /**
     * Shows the install hint only when the gift requires installation, gameInfo is known and the
     * package is not found as installed. It returns whether the dialog was shown, so the caller
     * can stop the receive flow.
     */
    public static boolean showInstallHintDialog(Context context, GiftInfo info, GameInfo gameInfo, LayoutInflater inflater, DownloadRefreshListener listener) {

        boolean result = false;

        if (info.isInstallGetGift()
                && gameInfo != null
                && PackageUtils.getInstalledPackageInfo(context,
                gameInfo.getPackagename()) == null) {
            final CustomDialog dialog = new CustomDialog(context,
                    R.style.HUCNDialogStyle);
            final View dialogView = inflater.inflate(
                    R.layout.dialog_hint, null, false);
            TextView titleView = (TextView) dialogView
                    .findViewById(R.id.tv_title);
            titleView.setText(R.string.get_gift_hint);
            TextView contentView = (TextView) dialogView
                    .findViewById(R.id.tv_content);
            contentView.setText(R.string.get_condition_hint);
            Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
            // The button label gets the game size in parentheses only when the size is nonzero.
            btnOk.setText("下载"
                    + (gameInfo.getSize() == 0 ? ""
                    : ("(" + Formatter.formatShortFileSize(context,
                    gameInfo.getSize()) + ")")));

            // Pressing the button triggers the refresh listener, if any, and closes the dialog.
            btnOk.setOnClickListener(new DialogDismissListener(listener, dialog));
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.prepare();
            dialog.show();

            result = true;
        }

        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GiftViewHolder holder = null;

        // First use inflates the row and caches its views in the tag; later calls reuse them.
        if (convertView == null) {

            holder = new GiftViewHolder(this);
            convertView = inflater.inflate(R.layout.game_gift_item, null, false);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.game_gift_item_tv_name);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.game_gift_item_tv_content);
            holder.percentView = (TextView) convertView
                    .findViewById(R.id.game_gift_item_tv_percent);
            holder.conditionView = (TextView) convertView
                    .findViewById(R.id.tv_get_condition);
            holder.copyButton = (Button) convertView
                    .findViewById(R.id.game_gift_item_btn_copy);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // A null list returns the row without binding.
        if (items == null) {
            return convertView;
        }
        bindGiftView(convertView, holder, items.get(position), position);
        holder.copyButton.setTag(holder);

        return convertView;
    }
}
