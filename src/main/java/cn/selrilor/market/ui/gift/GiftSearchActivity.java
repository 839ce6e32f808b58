/*
 * Shows the gift search fragment as a full-width, content-height window at the top on a
 * transparent background, with a fade when it closes. A touch that goes down outside the window,
 * beyond the system's window touch slop, closes it.
 */
package cn.selrilor.market.ui.gift;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;

@SuppressLint("NewApi")
public class GiftSearchActivity extends BaseActivity {
	
	private GiftSearchFragment searchView;

	@Override
	protected void initViews() {
		searchView = new GiftSearchFragment(this);
		setTitleLayout(R.layout.search_head_layout);
		setContentView(searchView.getRootView());
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		this.getWindow().setBackgroundDrawableResource(R.color.hucn_transparent);
		this.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		searchView.initViews();
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	// 关闭这个Activity的方案
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(event)) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Touch coordinates are relative to the window; with a slop of 8 pixels, a press at y = -10 or
	 * past the height plus 8 counts as outside.
	 */
	private boolean isOutsideTouch(MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
		final View decor = getWindow().getDecorView();
		if ((x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop)) || (y > (decor.getHeight() + slop))) {
			return true;
		}
		return false;
	}
}
