/*
 * Receives praise clicks; isClickCount separates count-side taps from floating-icon taps.
 */
package cn.selrilor.market.ui.information;

import android.view.View;

/**
 * 赞成点击监听器，参数标识是否为点击了计数
 *
 */
public interface PraiseClickListener2 {
    public void onClick(View v, boolean isClickCount);
}
