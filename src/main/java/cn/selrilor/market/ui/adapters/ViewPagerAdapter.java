/*
 * Pager adapter over a list of ready-made views added through addView, one page per view in the
 * order added. instantiateItem attaches the view for a position to the pager and returns that same
 * view as the page key, so isViewFromObject is a plain identity check. destroyItem detaches the
 * view again.
 */
package cn.selrilor.market.ui.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views;
    public ViewPagerAdapter(){}

    /**
     * The list is created on the first add, so getCount reports 0 until then.
     */
    public void addView(View img) {
        if(views == null) {
            views = new ArrayList<View>();
        }
        views.add(img);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        // No state is saved for the pages.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }
}
