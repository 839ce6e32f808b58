/*
 * Lists games that have an update, or, depending on mode, games whose updates are ignored. Each
 * row shows the installed and new version, the download size, the release date, an expandable
 * change log and an ignore or un-ignore link. Tapping the link moves the package into or out of
 * the ignore store and drops the row; when the list empties, the hosting UpgradeAppManageActivity
 * is asked to reload. A DownloadButtonController answers the operation button and receives
 * download messages through this adapter's Handler, and tapping the game info opens its detail
 * screen.
 */
package cn.selrilor.market.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.LineShrinkTextView;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.prefs.UpgradePrefs;
import cn.selrilor.market.ui.apkdownload.IgnoreListStore;
import cn.selrilor.market.ui.apkdownload.StateConstants;
import cn.selrilor.market.ui.apkdownload.UpgradeAppManageActivity;
import cn.selrilor.market.ui.game.GameDetailActivity;
import cn.selrilor.market.util.DownloadButtonController;
import cn.selrilor.market.util.HtmlUtils;
import cn.selrilor.market.util.PackageUtils;
import cn.selrilor.market.util.SpanUtils;

import java.util.HashMap;

public class UpgradeAdapter extends BaseListAdapter<GameInfo> implements Handler.Callback{
    /**
     * Chooses the behaviour through StateConstants.isFirstState: the first state offers ignoring,
     * and any other state offers cancelling the ignore.
     */
    private int mode;// 列表展示方式

    private Handler handler = new Handler(this);
    private DownloadButtonController presenter;
    private IgnoreListStore manager;
    /**
     * Installed PackageInfo per package name, filled lazily by bindVersion. Null results are
     * cached too, so a package that is not installed is looked up only once.
     */
    private HashMap<String, PackageInfo> installedPackages;
    // 当前展开简介的项
    UpgradeViewHolder expandedHolder;

    /**
     * Optional size per package name, given by setSizeMap. When present and larger than the server
     * size, both sizes are shown through formatSizeText.
     */
    private HashMap<String, Long> sizeMap;

    /**
     * Stored count, lowered by one each time an update is ignored.
     */
    private UpgradePrefs upgradeCounter;

    public void setMode(int mode) {
        this.mode = mode;
    }



    public UpgradeAdapter(Context context, int mode) {
        super(context);
        setMode(mode);
        installedPackages = new HashMap<String, PackageInfo>();
        manager = new IgnoreListStore(context);
        presenter = new DownloadButtonController(context, handler);
        upgradeCounter = new UpgradePrefs(context);
    }

    private UpgradeViewHolder createHolder(View root) {
        UpgradeViewHolder holder = new UpgradeViewHolder(this);
        holder.iconImage = (ImageView) root
                .findViewById(R.id.hucn_app_down_img);
        holder.nameView = (TextView) root.findViewById(R.id.tv_game_name);
        holder.versionView = (TextView) root.findViewById(R.id.tv_version);
        holder.apkSizeView = (TextView) root.findViewById(R.id.tv_apk_size);
        holder.operationButton = (ProcessButton) root
                .findViewById(R.id.btn_operation);
        holder.releaseDateView = (TextView) root
                .findViewById(R.id.tv_release_date);
        holder.ignoreView = (TextView) root.findViewById(R.id.tv_ignore);
        holder.arrowImage = (ImageView) root
                .findViewById(R.id.hucn_download_arrow_tv);
        holder.introView = (LineShrinkTextView) root
                .findViewById(R.id.stv_intro_content);
        holder.detailLayout = (LinearLayout) root.findViewById(R.id.ll_gameinfo);
        return holder;
    }

    /**
     * Builds the size label with the local and server sizes separated by two spaces. SpanUtils
     * then puts a StrikethroughSpan over text matching the pattern: a number, one separator and a
     * unit, as in a formatted size.
     */
    private CharSequence formatSizeText(int serverSize, long localSize) {
        String from = String.format(
                context.getString(R.string.new_version_size_label),
                Formatter.formatFileSize(context, localSize) + "  "
                        + Formatter.formatFileSize(context, serverSize));
        CharSequence newString = SpanUtils.highlightWithSpan(from,
                "\\d\\S*[\\s{?}][a-zA-Z]{0,}", new StrikethroughSpan(), true);
        return newString;
    }

    private void bindVersion(GameInfo item, UpgradeViewHolder holder) {
        PackageInfo info;
        if (!installedPackages.containsKey(item.getPackagename())) {
            info = PackageUtils.getInstalledPackageInfo(
                    context, item.getPackagename());
            installedPackages.put(item.getPackagename(), info);
        } else {
            info = installedPackages.get(item.getPackagename());
        }
        // When the package is not installed, the method returns before setting either the version
        // or the size text.
        if (info == null) {
            return;
        }
        holder.versionView.setText(String.valueOf(info.versionName)+
                " \u2192 "  + item.getExternalversion());
        bindSize(holder, item);
    }

    /**
     * Shows the server size alone unless sizeMap holds a larger size for this package. For
     * example, a map value of 30 MB with a server size of 12 MB shows both sizes through
     * formatSizeText, while a map value of 10 MB shows only the 12 MB.
     */
    private void bindSize(UpgradeViewHolder holder, GameInfo item) {
        CharSequence text;
        if (sizeMap == null) {
            text = String.format(
                    context.getString(R.string.new_version_size_label),
                    Formatter.formatFileSize(context, item.getSize()));
        } else if (sizeMap.containsKey(item.getPackagename())) {
            long size = sizeMap.get(item.getPackagename());
            if (item.getSize() < size) {
                text = formatSizeText(item.getSize(), size);
            } else {
                text = String.format(
                        context.getString(R.string.new_version_size_label),
                        Formatter.formatFileSize(context, item.getSize()));
            }
        } else {
            text = String.format(
                    context.getString(R.string.new_version_size_label),
                    Formatter.formatFileSize(context, item.getSize()));
        }
        holder.apkSizeView.setText(text);
    }

    /**
     * Redraws at once, so every visible row runs bindSize again with the new map; passing null
     * goes back to server sizes only.
     */
    public void setSizeMap(HashMap<String, Long> sizeMap) {
        this.sizeMap = sizeMap;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UpgradeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.upgrade_app_item, null,
                    false);
            holder = createHolder(convertView);
            // createHolder here does not set the tag, so it is set at this point.
            convertView.setTag(holder);
        } else {
            holder = (UpgradeViewHolder) convertView.getTag();
        }

        GameInfo item = items.get(position);
        bindVersion(item, holder);

        ImageLoader.getInstance().loadImage(item.getIcon(), holder.iconImage);
        holder.nameView.setText(item.getGamename());

        // The position stored as the tag lets onClick find the row's item. It is set again on
        // every bind because the row may be recycled.
        holder.ignoreView.setOnClickListener(this);
        holder.ignoreView.setTag(position);
        if (StateConstants.isFirstState(mode)) {
            holder.ignoreView.setText(context
                    .getString(R.string.ignore_upgrade));
        } else {
            holder.ignoreView.setText(context
                    .getString(R.string.cancel_ignore));
        }

        String date = TimeFormatter.formatTime(item.getUpdatetime(), "yyyy-MM-dd");
        holder.releaseDateView.setText(String.format(
                context.getString(R.string.release_date_label), date));

        // A new listener on each bind ties the tap to this row's holder.
        holder.introView.setOnClickListener(new IntroToggleListener(this, holder));

        if (TextUtils.isEmpty(item.getUpdatedes()))// 没有简介
        {
            holder.introView.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.INVISIBLE);
        } else {

            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.introView.setVisibility(View.VISIBLE);
            CharSequence content = Html.fromHtml(HtmlUtils.formatHtml(item.getUpdatedes()));
            holder.introView.setText(content);
        }
        // The arrow is tagged on the intro view so that IntroToggleListener can switch its
        // picture.
        holder.introView.setTag(holder.arrowImage);

        // 绑定显示前设定操作
        holder.operationButton.setOnClickListener(this);
        holder.detailLayout.setOnClickListener(this);
        holder.detailLayout.setTag(item);
        holder.operationButton.setTag(item);
        // Only the button's state is refreshed here; no bindDownload call is made for these rows.
        presenter.updateButtonState(holder.operationButton, item);
        return convertView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // 下载状态消息
        case 152595:
            presenter.handleMessage(msg);
            break;

        default:
            break;
        }
        // Returns false even for handled messages, so the Handler goes on to its own handleMessage
        // after this callback.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_ignore:
        {
            // In the first mode, ignoring adds the package to the store, shows a toast and lowers
            // the stored upgrade count by one. In other modes, the package is only removed from
            // the store.
            int position = (Integer) view.getTag();
            if (StateConstants.isFirstState(mode)) {
                manager.addIgnoredPackage(items.get(position)
                        .getPackagename());
                ToastUtils.showToast(context, String.format(context.getString(R.string.ignore_upgrade_hint), items.get(position).getGamename()));

                upgradeCounter.setUpgradeData(upgradeCounter.getUpgradeData() - 1);
            } else {
                manager.removeIgnoredPackage(items.get(position)
                        .getPackagename());
            }
            // The row is removed in both modes. Once the list is empty, the context must be an
            // UpgradeAppManageActivity; its list is reloaded, and outside the first mode the
            // screen is closed.
            items.remove(position);
            notifyDataSetChanged();
            if (items.size() == 0) {
                UpgradeAppManageActivity ctx = ((UpgradeAppManageActivity) context);
                ctx.refreshList();
                if (!StateConstants.isFirstState(mode)) {
                    ((Activity) context).finish();
                }
            }
            // After every ignore or un-ignore, the title is refreshed when the host is that
            // activity.
            if (context instanceof UpgradeAppManageActivity) {
                ((UpgradeAppManageActivity) context).refreshTitle();
            }
        }
            break;

        case R.id.btn_operation:
            if (view instanceof ProcessButton) {
                presenter.onClick((ProcessButton) view);
            }
            break;
        case R.id.ll_gameinfo:
            // The tag set in getView gives the game, and its id opens GameDetailActivity with the
            // same extras as GameClickListener.
            GameInfo game = (GameInfo) view.getTag();
            Bundle bundle = new Bundle();
            bundle.putLong("gameId", game.getGid());
            bundle.putInt("softKeyboard", 34);
            ActivityLauncher.startActivityWithExtras((Activity) context,
                    GameDetailActivity.class, bundle);
            break;
        default:
            break;
        }
    }

}
