/*
 * Drives the operation and comment buttons inside a given root view for one bound game. A
 * DownloadButtonController owns the operation button's state and receives this class's Handler,
 * and handleMessage forwards messages back to it. bindGame must run first, because onClick ignores
 * taps while no game is bound. updateState picks which of the two buttons shows, and the comment
 * button opens GameCommentDialogActivity only when the game counts as installed.
 */
package cn.selrilor.market.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.ui.game.GameCommentDialogActivity;
import cn.selrilor.market.util.DownloadButtonController;
import cn.selrilor.market.util.DownloadRefreshListener;
import cn.selrilor.market.util.PackageUtils;

/**
 * operation view record the all handle on operation button
 */
public class OperationViewHelper implements Handler.Callback, View.OnClickListener {

    private ProcessButton operationButton;
    private Context context;
    private boolean ready = false;
    /**
     * Built with this as its Callback on the constructing thread's Looper; it is created during
     * field initialization so it exists when the constructor hands it to the controller.
     */
    Handler handler = new Handler(this);
    private View rootView;
    private DownloadButtonController operationManager;
    private GameInfo gameInfo;
    private Button commentButton;

    public OperationViewHelper(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        operationManager = new DownloadButtonController(context, handler);
        initViews();
    }

    private void initViews() {
        Logger.logInfo("OperationViewHelper  initView");

        commentButton = (Button) rootView.findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(this);

        operationButton = (ProcessButton) rootView.findViewById(R.id.btn_operation);
        operationButton.setOnClickListener(this);

    }

    public void performOperation() {
        operationManager.onClick(operationButton);
    }

    /**
     * Refreshes the controller's buttons first, then shows the comment button only when
     * checkVersion is 1 and isInstalled holds; for example checkVersion 1 with no bound game shows
     * the operation button.
     */
    public void updateState(int checkVersion) {
        if (operationManager != null) {
            operationManager.refreshButtons();
        }
        if (checkVersion == 1 && isInstalled()) {
            showCommentButton();
        } else {
            showOperationButton();
        }
    }

    /**
     * set up the callback
     *
     * @param callback
     */
    public final void onDownloadEvent(DownloadRefreshListener callback) {
        operationManager.setCallback(callback);
    }

    public void bindGame(GameInfo game) {
        this.gameInfo = game;
        // The game is stored as the button's tag before the controller updates the button state
        // and binds the download to it.
        operationButton.setTag(game);
        operationManager.updateButtonState(operationButton, game);
        operationManager.bindDownload(operationButton, game);

    }

    public void showCommentButton() {
        commentButton.setVisibility(View.VISIBLE);
        operationButton.setVisibility(View.GONE);
    }

    public void showOperationButton() {
        commentButton.setVisibility(View.GONE);
        operationButton.setVisibility(View.VISIBLE);
    }

    /**
     * 检查是否安装
     *
     * @return
     */
    public boolean isInstalled() {
        if (gameInfo == null) {
            return false;
        }
        // The game counts as installed only when PackageUtils.checkVersion returns 3, 4 or 5; any
        // other status, or no bound game, yields false.
        int status = PackageUtils.checkVersion(context, gameInfo.getPackagename(), gameInfo.getVersioncode());

        switch (status) {
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
        }
        return false;
    }

    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with this what value reach the controller, and returning true marks every
        // message as handled.
        if (msg.what == 152595) {
            operationManager.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (gameInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_operation:
                performOperation();
                break;

            case R.id.btn_comment:
                if (isInstalled()) {
                    // Requires the context to be an Activity, because it is cast to start the
                    // comment screen for a result.
                    Intent intent = new Intent(context, GameCommentDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("gameId", gameInfo.getGid());
                    // firstComment is true when getHasCommend returns 0.
                    bundle.putBoolean("firstComment", gameInfo.getHasCommend() == 0);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 1347);
                } else {
                    // When the game is not installed, a toast is shown and the view switches back
                    // to the operation button.
                    ToastUtils.showToastById(context, R.string.installed_can_comment);
                    showOperationButton();
                }
                break;
        }
    }
}
