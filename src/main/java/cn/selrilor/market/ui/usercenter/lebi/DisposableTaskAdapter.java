/*
 * Item factory that GridFiller calls to build each row of the one-time task list; every row comes
 * from LebiTaskListView.createTaskView, and the index is not consulted.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.view.View;

import cn.selrilor.market.model.LebiTask;
import cn.selrilor.market.util.ItemViewFactory;

class DisposableTaskAdapter implements ItemViewFactory<LebiTask> {

			final LebiTaskListView listView;

			DisposableTaskAdapter(LebiTaskListView listView) {
				this.listView = listView;
			}

			@Override
			public View createView(int index, LebiTask data) {
				return listView.createTaskView(data);
			}
		}
