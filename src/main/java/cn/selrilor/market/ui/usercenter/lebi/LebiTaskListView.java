/*
 * Page that lists lebi tasks in two sections, everyday and one-time, and opens a detail dialog for
 * a tapped task. bindResponse splits the response's task list by type and hands each part to
 * GridFiller, whose adapter calls createTaskView back for every row. Each row carries its LebiTask
 * as its view tag, which the shared TaskClickListener reads before calling showTaskDialog. The
 * dialog's close icon and action button are handled by DialogDismissListener and
 * TaskActionListener.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.model.LebiMain;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.proxy.response.LebiTaskListResponse;
import cn.selrilor.market.ui.base.BasePage;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class LebiTaskListView extends BasePage<LebiTaskListResponse> {

	private LinearLayout everydayTaskFrame;

	private LinearLayout everydayTaskList;

	private LinearLayout disposableTaskFrame;

	private LinearLayout disposableTaskList;

	/**
	 * One listener instance is shared by all rows and tells them apart by their tags.
	 */
	private View.OnClickListener clickListener = new TaskClickListener(this);

	public LebiTaskListView(Context context) {
		super(context, R.layout.lebi_task_list_layout);
		initView();
	}

	/**
	 * The gold value is shown with a 乐币 suffix. Exactly one of the completed or unfinished labels
	 * is made visible, chosen by comparing getComplete with COMPLETE_TASK.
	 */
	View createTaskView(LebiTask task) {
		View v = inflater.inflate(R.layout.lebi_task_list_item, null, false);

		TextView taskName = (TextView) v.findViewById(R.id.tv_task_name);
		taskName.setText(task.getName());

		TextView score = (TextView) v.findViewById(R.id.tv_score);
		score.setText(task.getGold() + "乐币");

		if (task.getComplete() == LebiTask.COMPLETE_TASK) {
			v.findViewById(R.id.tv_completed).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.tv_unfinished).setVisibility(View.VISIBLE);
		}

		v.setOnClickListener(clickListener);
		// The tag is how TaskClickListener later gets this task back.
		v.setTag(task);

		return v;
	}

	/**
	 * A new dialog is built on every call. An imgResID of 0 keeps the layout's own image. A
	 * completed value of 1 shows the done label; any other value shows the action button, bound to
	 * taskid.
	 */
	final void showTaskDialog(int imgResID, String explain, String title, String gold, int completed, final int taskid) {
		final CustomDialog taskDialog = new CustomDialog(context, R.style.TranBgDialogStyle);
		View dialogView = inflater.inflate(R.layout.lebi_task_dialog, null, false);

		((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
		((TextView) dialogView.findViewById(R.id.tv_gold)).setText("+" + gold + "乐币");
		if (imgResID != 0) {
			((ImageView) dialogView.findViewById(R.id.iv_img)).setImageResource(imgResID);
		}
		((TextView) dialogView.findViewById(R.id.tv_explain)).setText(explain);

		taskDialog.setCanceledOnTouchOutside(true);

		dialogView.findViewById(R.id.iv_close).setOnClickListener(new DialogDismissListener(this,taskDialog));

		if (completed == 1) {
			dialogView.findViewById(R.id.tv_complete).setVisibility(View.VISIBLE);
		} else {
			Button btn = (Button) dialogView.findViewById(R.id.btn_operation);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new TaskActionListener(this,taskDialog, taskid));
		}

		taskDialog.setContentView(dialogView);
		taskDialog.show();
	}

	/**
	 * count records how many sections received rows. When both lists are empty, both frames are
	 * hidden and the empty state is shown instead.
	 */
	private void bindTaskLists(List<LebiTask> everydays, List<LebiTask> disposables) {
		int count = 0;
		if (everydays.size() > 0) {
			everydayTaskFrame.setVisibility(View.VISIBLE);
			GridFiller.fillGrid(context, everydays, everydayTaskList, 1,R.drawable.bg_list_divider, 1, true, new EverydayTaskAdapter(this));
			count++;
		} else {
			everydayTaskFrame.setVisibility(View.GONE);
		}

		if (disposables.size() > 0) {
			disposableTaskFrame.setVisibility(View.VISIBLE);

			GridFiller.fillGrid(context, disposables, disposableTaskList, 1,R.drawable.bg_list_divider, 1, true, new DisposableTaskAdapter(this));

			count++;
		} else {
			disposableTaskFrame.setVisibility(View.GONE);
		}

		if (count == 0) {
			showEmpty();
		}
	}

	@Override
	protected void initView() {
		super.initView();

		everydayTaskFrame = (LinearLayout) contentView.findViewById(R.id.ll_everyday_task_frame);
		everydayTaskList = (LinearLayout) contentView.findViewById(R.id.ll_everyday_task);

		disposableTaskFrame = (LinearLayout) contentView.findViewById(R.id.ll_disposable_task_frame);
		disposableTaskList = (LinearLayout) contentView.findViewById(R.id.ll_disposable_task);

		// Sets the no_task_release_label text as the page status before any data is bound.
		showStatus(R.string.no_task_release_label);
	}

	/**
	 * Expects a non-null response; a null inf or an empty list shows the empty state. For example,
	 * tasks typed EVERYDAY_TASK, other, EVERYDAY_TASK put two into the everyday list and one into
	 * the one-time list, keeping their order.
	 */
	public void bindResponse(LebiTaskListResponse response) {
		LebiMain inf = response.getInf();
		if (inf == null) {
			showEmpty();
		} else if (inf.getList() != null && inf.getList().size() != 0) {
			showContent();

			List<LebiTask> everydayTask = new ArrayList<LebiTask>();
			List<LebiTask> disposableTask = new ArrayList<LebiTask>();
			for (int i = 0, size = inf.getList().size(); i < size; ++i) {
				LebiTask task = inf.getList().get(i);
				// Any type other than EVERYDAY_TASK counts as one-time.
				if (task.getType() == LebiTask.EVERYDAY_TASK) {
					everydayTask.add(task);
				} else {
					disposableTask.add(task);
				}
			}
			bindTaskLists(everydayTask, disposableTask);
		} else {
			showEmpty();
		}
	}
}
