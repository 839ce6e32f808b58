/*
 * Two response listeners for game comments. GameCommentCallback handles the submit request from
 * GameCommentDialogActivity, and each of its callbacks sets the submit button enabled. On success
 * it shows a hint toast, sets RESULT_OK and finishes the activity. GameCommentListCallback fills a
 * GameCommentView page by page and builds the score statistics only while their layout is empty.
 * onStart, onError and onFinish of the list callback each set the invoke switch and step the pager
 * back.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.content.Context;

import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameComment;
import cn.selrilor.market.proxy.callback.ResponseListener;
import cn.selrilor.market.proxy.callback.ToastErrorListener;
import cn.selrilor.market.proxy.response.BaseResponse;
import cn.selrilor.market.proxy.response.GameCommentListResponse;

import java.util.List;

class GameCommentCallback extends ToastErrorListener<BaseResponse> {

    final GameCommentDialogActivity activity;

    GameCommentCallback(GameCommentDialogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onError(int errorType, String errorMessage) {
        // The inherited error handling runs before the button state is set.
        super.onError(errorType, errorMessage);
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onSuccess(BaseResponse data) {
        ToastUtils.showToastById(context, R.string.comment_success_hint);
        // The result is set before finish so the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.submitButton.setEnabled(true);
        activity.finish();
    }

    @Override
    public void onFinish() {
        activity.submitButton.setEnabled(true);
    }

}

/** Loads the comment list of a GameCommentView. */
class GameCommentListCallback implements ResponseListener<GameCommentListResponse> {
	/**
	 * The comment view whose list view, pager, content layout and statistics layout every callback
	 * here updates.
	 */
	final GameCommentView owner;

	GameCommentListCallback(GameCommentView owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}

	@Override
	public void onError(int errCode, String errMsg) {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}

	@Override
	public void onSuccess(GameCommentListResponse response) {
		// On the first page both the rows and the statistics are cleared, so the statistics are
		// rebuilt from this response's total.
		if (owner.pager.isFirstPage()) {
			owner.contentLayout.removeAllViews();
			owner.statisticsLayout.removeAllViews();
		}
		List<GameComment> items = null;
		if (response != null && response.getInf() != null) {
			// A response whose inner list is null still reaches the statistics step; only the rows
			// and footer are skipped.
			if (response.getInf().getList() != null) {
				items = response.getInf().getList();
				owner.showComments(items);
				// Example: with a page size of 10, 4 comments show load-finished and 10 show
				// load-more.
				if (items.size() < owner.pager.getPageSize()) {
					owner.listView.showLoadFinished();
				} else
					owner.listView.showLoadMore();
			}
			// Statistics are built once per refresh, because later pages find the layout already
			// filled.
			if(owner.statisticsLayout.getChildCount() == 0){
				owner.updateScoreStatistics(response.getInf().getTotal());
			}
		}

		// 刷新后初始状态
		if (owner.listView.hasContent()) {
			owner.refreshHelper.showContent();
			// Content exists but this response had no list, so the footer is set to load-finished.
			if (items == null)
				owner.listView.showLoadFinished();
		} else
			owner.refreshHelper.showEmpty();
		owner.listView.setInvokeSwitch(true);
	}

	@Override
	public void onFinish() {
		owner.listView.setInvokeSwitch(true);
		owner.pager.prevPage();
	}
}
