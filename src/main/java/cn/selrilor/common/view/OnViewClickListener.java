/*
 * Single-method interface for receiving a click on a View, with the clicked view passed in.
 */
package cn.selrilor.common.view;

import android.view.View;

/**
 * 单击View的接口
 */ 
public interface OnViewClickListener {

    public void onClick(View v);
}
