/*
 * Supplies the advert page views to the ViewPager and reads the looping flag from the owning
 * AdView. With more than MIN_PAGE views and looping on, it reports Integer.MAX_VALUE pages and
 * maps each position back by modulo, so one view serves many positions. setUrls replaces the views
 * and notifies the pager.
 */
package cn.selrilor.common.view.adview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.selrilor.common.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

class MyPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews = new ArrayList<View>();
	private int mChildCount = 0;
	/**
	 * 持有实列
	 */
	private final AdView adView;

	public MyPagerAdapter(AdView pullAdvView) {
		adView = pullAdvView;
	}

	public void clear() {
		mViews.clear();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Reset here because notifyDataSetChanged calls getCount before getItemPosition; the
		// counter sets how many held pages are reported as gone. Example: 4 views with looping
		// give Integer.MAX_VALUE pages, and 3 views give 3.
		mChildCount = mViews.size();
		int total = mViews.size();
		return (total > AdView.MIN_PAGE && adView.isLoop) ? Integer.MAX_VALUE : total;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returns POSITION_NONE for up to mChildCount calls, so after a data change the pager
		// destroys the pages it holds and recreates them from the new list.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int total = mViews.size();
		if (total > AdView.MIN_PAGE) {
			if (adView.isLoop) {
				// With 4 views, position 536870913 maps to 536870913 % 4 = 1.
				position = position % total;
			}
			// A view can have only one parent, and one view may be requested for two nearby
			// positions, so it is detached before it is added.
			if(mViews.get(position).getParent() != null){
				container.removeView(mViews.get(position));
			}
			container.addView(mViews.get(position));
		} else {
			if(mViews.get(position).getParent() != null){
				container.removeView(mViews.get(position));
			}
			container.addView(mViews.get(position));
		}
		return mViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 回收图片 */
	public void recycleImageView() {
		if (mViews != null && mViews.size() > 0) {
			int size = mViews.size();
			for (int i = 0; i < size; i++) {
				BitmapUtil.recycle((ImageView) mViews.get(i));
			}
		}
	}

	public void setUrls(List<View> urls) {
		if (urls != null) {
			mViews.clear();
			mViews.addAll(urls);
			notifyDataSetChanged();
		}
	}
}
