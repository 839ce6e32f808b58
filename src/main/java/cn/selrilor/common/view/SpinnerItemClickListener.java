/*
 * Item click listener for a CustomSpinner's popup list that copies the chosen item's text onto the
 * spinner button and closes the popup if it is still showing.
 */
package cn.selrilor.common.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉列表选中条目的监听
 */ 
class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

    SpinnerItemClickListener(CustomSpinner customSpinner) {
        this.spinner = customSpinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes spinner.items directly, so the list must show those items in the same
        // order; with a null list only the popup is closed.
        if (spinner.items != null) {
            spinner.button.setText(spinner.items.get(position));
        }

        if (spinner.popupWindow.isShowing()) {
            spinner.popupWindow.dismiss();
        }
    }
    
    final CustomSpinner spinner;

}
