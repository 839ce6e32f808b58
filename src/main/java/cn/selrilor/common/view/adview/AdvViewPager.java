/*
 * A ViewPagerCompat for the ad carousel that adds nothing of its own; both constructors pass
 * straight to the parent.
 */
package cn.selrilor.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;

import cn.selrilor.common.view.indicatorview.ViewPagerCompat;

/**
 * 广告轮播用的 ViewPager
 */
public class AdvViewPager extends ViewPagerCompat {

	public AdvViewPager(Context context) {
		super(context);
	}

	public AdvViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
