/*
 * Popup dismiss listener that restores a CustomSpinner button's arrow by setting
 * createArrowDrawable(false) as the button's right compound drawable.
 */
package cn.selrilor.common.view;

import android.widget.PopupWindow;

/**
 * 下拉弹窗关闭时恢复箭头图标
 */ 
class SpinnerDismissListener implements PopupWindow.OnDismissListener {

    SpinnerDismissListener(CustomSpinner customSpinner) {
        this.spinner = customSpinner;
    }

    @Override
    public void onDismiss() {
        spinner.button.setCompoundDrawables(null, null, spinner.createArrowDrawable(false), null);
    }
    
    final CustomSpinner spinner;
}
