/*
 * Enforces single selection in MyRadioGroup whenever a member button changes its checked state.
 */
package cn.selrilor.common.view;

import android.widget.CompoundButton;

class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		final MyRadioGroup group;

		RadioCheckedChangeListener(MyRadioGroup group) {
			this.group = group;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// ignoreChange is raised while the previously checked button is unchecked, because
			// that button's own callback re-enters here and must be skipped. The id of the button
			// that fired is then stored through setCheckedId.
			if (!group.ignoreChange) {
				group.ignoreChange = true;
				if (group.checkedId != -1) {
					group.setChildChecked(group.checkedId, false);
				}
				group.ignoreChange = false;
				int id = buttonView.getId();
				group.setCheckedId(id);
			}
		}
	}
