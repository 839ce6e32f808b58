/*
 * Wires a screen's title bar: the left title closes the activity, the share button shares the
 * game's text, and the collect button adds the game to GameCollectDb or removes it. Collect and
 * share stay hidden until showButtons runs. bind must supply a game before either button is
 * tapped, because both read gameInfo without a null check.
 */
package cn.selrilor.market.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.db.GameCollectDb;
import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ShareHelper;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;

public class TitleBarHelper implements View.OnClickListener {

    private Activity activity;
    private TextView leftTitleView;
    private ImageView shareButton;
    private ImageView collectButton;
    private boolean collected = false;
    private TextView centerTitleView;
    private GameInfo gameInfo;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {

        leftTitleView = (TextView) activity.findViewById(R.id.tv_title_left);
        centerTitleView = (TextView) activity.findViewById(R.id.tv_title_center);
        leftTitleView.setOnClickListener(this);

        collectButton = (ImageView) activity.findViewById(R.id.btn_collect);
        collectButton.setOnClickListener(this);
        collectButton.setImageResource(R.drawable.collect_normal);
        shareButton = (ImageView) activity.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        collectButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        Logger.logInfo("OperationViewHelper  initView");

    }

    /**
     * The toast message starts as the failure text and changes only if the insert or delete
     * reports at least one row.
     */
    private void toggleCollect() {
        int message = R.string.operation_fail;

        boolean nextState = !collected;
        if (nextState) {
            if (GameCollectDb.insert(activity, gameInfo) > 0) {
                collected = nextState;
                message = R.string.collect_succeed;
            }
        } else {
            if (GameCollectDb.deleteByGid(activity, gameInfo.getGid() + "") > 0) {
                collected = nextState;
                message = R.string.collect_fail;
            }
        }
        if (message != 0) {
            ToastUtils.showToastById(activity, message);
        }
        // The icon and the collected flag are then read again from the database, so they follow
        // the stored state even when the write failed.
        updateCollectIcon();

    }

    private void updateCollectIcon() {
        collected = isCollected();
        if (collected) {
            collectButton.setImageResource(R.drawable.collect_pressed);
        } else {
            collectButton.setImageResource(R.drawable.collect_normal);
        }
    }


    private boolean isCollected() {
        // A game counts as collected when a record with its gid, as a string, is found.
        return GameCollectDb.getByGid(activity, gameInfo.getGid() + "") != null ? true : false;
    }

    public void showButtons() {
        // isShown also checks ancestors, so VISIBLE is set whenever the button or any parent is
        // hidden.
        if (!collectButton.isShown()) {
            collectButton.setVisibility(View.VISIBLE);
        }
        if (!shareButton.isShown()) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleRes(int titleRes) {
        centerTitleView.setText(titleRes);
    }

    /**
     * Binding reads the collect state for the new game right away.
     */
    public void bind(GameInfo game) {
        this.gameInfo = game;
        updateCollectIcon();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                activity.finish();
                break;
            case R.id.btn_share:
                ShareHelper.shareText(activity, gameInfo.getSharetext());
                break;
            case R.id.btn_collect:
                toggleCollect();
                break;
        }
    }
}
