/*
 * Single-method callback; ZoomImageView calls it on a confirmed single tap.
 */
package cn.selrilor.common.view.photo;

import android.view.View;

/**
 * 图片点击回调；x、y 为点击处在视图中的坐标
 */
public interface OnTapListener {

	void onTap(View view, float x, float y);
}
