/*
 * Opens the detail dialog for a tapped task row, reading the LebiTask from the row's tag.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.view.View;

import cn.selrilor.market.R;
import cn.selrilor.market.model.LebiTask;

class TaskClickListener implements View.OnClickListener {

		final LebiTaskListView listView;

		TaskClickListener(LebiTaskListView listView) {
			this.listView = listView;
		}

		@Override
		public void onClick(View v) {
			LebiTask task = (LebiTask) v.getTag();
			if (task != null) {
				String explains[] = listView.context.getResources().getStringArray(R.array.lebi_task_labels);
				// Task ids act as 1-based indexes into lebi_task_labels, so id 1 takes element 0;
				// an id of 0, or one larger than the array, throws an index exception.
				String explain = explains[task.getTaskid() - 1];
				String name = task.getName();
				String gold = task.getGold();
				int completed = task.getComplete();
				// An image id of 0 keeps the dialog layout's default image.
				listView.showTaskDialog(0, explain, name, gold, completed, task.getTaskid());
			}
		}
	}
