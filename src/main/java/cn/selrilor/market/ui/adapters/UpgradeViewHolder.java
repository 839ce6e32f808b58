/*
 * Holds the views of one upgrade row; UpgradeAdapter creates it and keeps it as the row's tag.
 * IntroToggleListener keeps one so it can collapse its intro text, and the adapter records the
 * expanded row as one of these.
 */
package cn.selrilor.market.ui.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.view.LineShrinkTextView;
import cn.selrilor.common.view.ProcessButton;

public class UpgradeViewHolder {
    ImageView iconImage;
    TextView nameView;
    TextView versionView;
    TextView apkSizeView;
    public ProcessButton operationButton;
    TextView releaseDateView;
    TextView ignoreView;
    ImageView arrowImage;
    LineShrinkTextView introView;
    LinearLayout detailLayout;
    final UpgradeAdapter adapter;

    public UpgradeViewHolder(UpgradeAdapter adapter) {
        this.adapter = adapter;
    }
}
