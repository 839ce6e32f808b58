/*
 * Handles the action button in a task dialog. It dismisses the dialog and then, by task id, opens
 * the screen where the task can be done. For the comment task, it instead sets a result carrying
 * the home tab id and finishes the current activity. Sign-in and unknown ids only dismiss.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.selrilor.common.manager.ActivityLauncher;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.ui.SearchActivity;
import cn.selrilor.market.ui.usercenter.BindPhoneActivity;
import cn.selrilor.market.ui.usercenter.BindPhoneVerifyActivity;
import cn.selrilor.market.ui.usercenter.EditInfoActivity;
import cn.selrilor.market.ui.usercenter.PersonalActivity;
import cn.selrilor.market.view.CustomDialog;

/**
	 * 任务对话框操作按钮的Listener
	 * 
	 */
	class TaskActionListener implements View.OnClickListener {

		final LebiTaskListView listView;
		private final CustomDialog taskDialog;
		private final int taskid;

		TaskActionListener(LebiTaskListView listView, final CustomDialog taskDialog, final int taskid) {
			this.listView = listView;
			this.taskDialog = taskDialog;
			this.taskid = taskid;
		}

		@Override
		public void onClick(View v) {
			this.taskDialog.dismiss();
			// null means no screen is launched after dismissing.
			Class<?> next = null;
			switch (taskid) {
			case LebiTask.TASK_SIGN_IN:
				next = null;
				break;
			case LebiTask.TASK_SEARCH:
				next = SearchActivity.class;
				break;
			case LebiTask.TASK_COMMENT:
				// Sets result code 1192737 with the home bottom-tab id under resultSelect, then
				// finishes, so the result goes back to the activity that started this one; nothing
				// is launched here.
				Intent intent = new Intent();
				intent.putExtra("resultSelect", R.id.hucn_main_bottom_home);
				((Activity) listView.context).setResult(
						1192737,
						intent);
				((Activity) listView.context).finish();
				return;
			// When a mobile number is already stored, the verify screen opens instead of the
			// binding screen.
			case LebiTask.TASK_BIND_PHONE:
				/*如果没绑定手机号*/
				if (TextUtils.isEmpty(UserManager.getInstance().getUser()
						.getMobile())) {
					next = BindPhoneActivity.class;
				} else {
					next = BindPhoneVerifyActivity.class;
				}
				break;
			case LebiTask.TASK_UPLOAD_HEAD:
				next = PersonalActivity.class;
				break;
			case LebiTask.TASK_UPDATE_NICKNAME:
				next = EditInfoActivity.class;
				break;
			default:
				next = null;
				break;
			}

			if (next != null) {
				// Context is cast to Activity, so the list view must belong to an Activity.
				ActivityLauncher.startActivity(((Activity) listView.context), next);
			}
		}
	}
