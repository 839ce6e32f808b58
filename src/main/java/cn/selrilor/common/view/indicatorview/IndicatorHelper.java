/*
 * Keeps a TitleIndicator tab strip and a ViewPagerCompat pager in step inside an Activity. The
 * constructor reads the starting tab index from the launching intent. bindViews must find both
 * views before addTab or any indicator setter is called, because those calls reach the indicator
 * and adapter directly. Each addTab appends a page view to the adapter and rebuilds the
 * indicator's tabs from the shared list. As the pager's page listener, it turns scroll positions
 * into underline offsets, fades neighbouring pages, and on selection notifies the optional
 * OnTabSelectedListener before syncing the indicator.
 */
package cn.selrilor.common.view.indicatorview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import cn.selrilor.market.ui.adapters.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 标签页帮助类
 */
public class IndicatorHelper implements OnPageChangeListener {
	private Activity activity;
	private TitleIndicator indicator;
	/**
	 * Shared with the indicator by reference, since bindTabs and setTabs store this same list; its
	 * order matches the adapter's page order.
	 */
	protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
	private ViewPagerCompat viewPager;
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Starting page index, taken from the intent before binding and then kept current by
	 * onPageSelected; 0 unless the intent says otherwise.
	 */
	private int currentTab;

	private OnTabSelectedListener pageListener;

	/**
	 * activity 从intent中读出当前标签页
	 */
	public IndicatorHelper(Activity activity) {
		this.activity = activity;
		readIntentTab();
	}

	/**
	 * 设置切换时页面的透明度
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateTabAlpha(int pos, float f) {
		// Fades page pos out and the next page in: at offset 0.25, page pos gets alpha 0.75 and
		// page pos+1 gets 0.25; the last page has no next page to fade.
		if (pos < pagerAdapter.views.size() - 1) {
			pagerAdapter.views.get(pos + 1).setAlpha(f);
		}
		pagerAdapter.views.get(pos).setAlpha(1.0f - f);
	}

	/**
	 * 从intent中获取当前标签页index，如果有
	 */
	private void readIntentTab() {
		// When the "tab" extra is present it replaces the default index; without it currentTab
		// keeps its value.
		Intent intent = activity.getIntent();
		if (intent != null)
			currentTab = intent.getIntExtra("tab", currentTab);
	}

	/**
	 * 判断与viewpager绑定是否初始化完毕
	 */
	private boolean isReady() {
		return indicator != null && viewPager != null;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 设置章页标题大小
	 */
	public void setTextSize(float textSize) {
		indicator.setTextSize(textSize);
	}

	/**
	 * 通过tabInfo id选择当前TABPAGE
	 */
	public void selectTabById(int id) {
		int size = tabInfos.size();
		// Every tab is compared, so with duplicate ids each match is selected in turn and the last
		// one stays; an unknown id changes nothing.
		for (int i = 0; i < size; i++)
			if (tabInfos.get(i).getId() == id)
				viewPager.setCurrentItem(i, false);
	}

	/**
	 * 绑定章页与pager
	 * 
	 * @param parentView
	 *            -- 父view ，可以配合fragment 使用
	 * @param titleIndicatorId
	 *            -- 标签页控件id
	 * @param viewPagerId
	 *            --ViewPager的id
	 */
	public void bindViews(View parentView, int titleIndicatorId, int viewPagerId) {
		indicator = (TitleIndicator) parentView.findViewById(titleIndicatorId);
		viewPager = (ViewPagerCompat) parentView.findViewById(viewPagerId);
		// Nothing is wired unless both views were found, and in that case later addTab calls
		// throw.
		if (isReady()) {
			pagerAdapter = new ViewPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(this);
			// setTabs runs first inside bindTabs and resets the indicator's index to 0 when no
			// tabs exist yet, so the intent's index only takes effect on the indicator if tabs are
			// present at bind time.
			indicator.bindTabs(currentTab, tabInfos, viewPager);
		}
	}

	public void addTab(TabInfo tabInfo) {
		// Adapter page and indicator tab are appended together so both stay indexed alike.
		if (isReady()) {
			tabInfos.add(tabInfo);
			pagerAdapter.addView(tabInfo.view);
			// Rebuilds every tab view from the whole list, not only the new one.
			indicator.setTabs(tabInfos);
			pagerAdapter.notifyDataSetChanged();
		} else {
			throw new NullPointerException(
					IndicatorHelper.class.getName() + "：addTabInfo Error,对象没有初始化");
		}
	}

	public void setPageListener(OnTabSelectedListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 是否改变点击时的颜色
	 */
	public void setChangeTabColor(boolean b) {
		indicator.setChangeTabColor(b);
	}

	/**
	 * 设置indicator背景，可以充分的背景自定义，甚至可以充分的不配置p(^-^)q
	 */
	public void setBackgroundRes(int resid) {
		indicator.setBackgroundResource(resid);
	}

	/**
	 * 设置底线背景色，和setBackgroundRes相比，这个方法显然更加腻味。。
	 */
	public void setFootLineNormalColor(int color) {
		indicator.setFootLineNormalColor(color);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int pos, float pos1, int pos2) {
		// Turns the pager position into pixels: width 720, margin 0, page 1 and 360 px into the
		// swipe give 1080, which the indicator spreads across its tabs.
		indicator.setScrollOffset((viewPager.getWidth() + viewPager
				.getPageMargin()) * pos + pos2);
		// View.setAlpha exists only from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			updateTabAlpha(pos, pos1);
	}

	@Override
	public void onPageSelected(int arg0) {
		// The listener hears the new index before the indicator and currentTab are updated.
		if (pageListener != null) {
			pageListener.onTabSelected(arg0);
		}
		indicator.syncCurrentTab(arg0);
		currentTab = arg0;
	}

	public static class TabInfo implements Parcelable {
		private String title = null;
		private int iconResId;
		public boolean selected = false;
		public View view = null;
		private int id; // should be unique
		public boolean flagged = false;

		public Class tabClass = null;

		/**
		 * Used by Parcel to rebuild TabInfo objects and arrays.
		 */
		public static final Parcelable.Creator<TabInfo> CREATOR = new TabInfoCreator();

		public TabInfo(int newId, String newTitle, int newIconResId,
				View newView) {
			title = newTitle;
			id = newId;
			iconResId = newIconResId;
			view = newView;
		}

		public TabInfo(int newId, String newTitle, View newView) {
			this(newId, newTitle, 0, newView);
		}

		/**
		 * Reads in the same order writeToParcel writes; view, selected and tabClass are not in the
		 * parcel and come back at their defaults.
		 */
		public TabInfo(Parcel in) {
			id = in.readInt();
			title = in.readString();
			iconResId = in.readInt();
			flagged = in.readInt() == 1 ? true : false;
		}

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public int getIconResId() {
			return iconResId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int arg1) {
			dest.writeInt(id);
			dest.writeString(title);
			dest.writeInt(iconResId);
			dest.writeInt(flagged ? 1 : 0);
		}

	}
}
