/*
 * Builds the coupons screen: two PullRefreshListPage views, one for available and one for
 * unavailable coupons, each in its own container, switched by a two-button tab group.
 * TabCheckListener calls showTab, which shows one container and, on the first visit to a nearly
 * empty tab, shows loading and asks the CouponsListener to load it. The listener also receives
 * item clicks and load-more requests forwarded by both list pages. The panel also owns the usage
 * dialog helper and the tab count labels.
 */
package cn.selrilor.market.ui.mywallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import cn.selrilor.common.view.CustomRadioButton;
import cn.selrilor.market.R;

/**
 * 优惠券主界面
 * 
 */
public class CouponsPanel {

	/** 布局加载器 */
	private LayoutInflater inflater;
	/** 总布局的View对象 */
	private View rootView;
	/** 可用优惠券布局的LinearLayout容器 */
	private LinearLayout availableContainer;
	/** 不可用优惠券布局的LinearLayout容器 */
	private LinearLayout unavailableContainer;
	/** 可用优惠券界面视图 */
	private PullRefreshListPage availableView;
	/** 不可用优惠券界面视图 */
	private PullRefreshListPage unavailableView;
	/** 操作说明对话框 */
	private UseMethodDialogHelper progressHelper;
	/** tab标签 */
	private RadioGroup tabGroup;
	/** 左边tab切换按钮 */
	private CustomRadioButton availableRadio;
	/** 右边tab切换按钮 */
	private CustomRadioButton unavailableRadio;

	/** 可用优惠券列表尚未在切换时加载过时为true */
	private boolean availableFlag = true;
	/** 不可用优惠券列表尚未在切换时加载过时为true */
	private boolean unavailableFlag = true;
	/** 触发自定义事件的回调监听 */
	CouponsListener listener;
	/**
	 * Id of the tab last handled; TabCheckListener compares against it to ignore repeated events
	 * for the same tab.
	 */
	int checkedId;

	/**
	 * CouponsPanel的构造函数
	 * 
	 * @param activity
	 *            activity
	 */
	public CouponsPanel(Activity activity) {
		this.inflater = activity.getLayoutInflater();
		this.rootView = inflater.inflate(R.layout.coupons_layout, null);
		initViews(activity);
	}

	/**
	 * 布局初始化方法，初始化界面中的所有对象
	 */
	private void initViews(Activity activity) {
		// Both list pages fill their containers in width and height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 可用优惠券布局容器
		this.availableContainer = (LinearLayout) this.rootView
				.findViewById(R.id.ll_available);
		// 不可用优惠券布局容器
		this.unavailableContainer = (LinearLayout) this.rootView
				.findViewById(R.id.ll_unavailable);
		// 初始化可用优惠券界面
		this.availableView = new AvailableCouponsView(this,activity);
		// 初始化不可用优惠券界面
		this.unavailableView = new UnavailableCouponsView(this,activity);
		// 加载可用优惠券布局
		this.availableContainer.addView(this.availableView.getRootView(),
				layoutParams);
		// 加载不可用优惠券布局
		this.unavailableContainer.addView(this.unavailableView
				.getRootView(), layoutParams);

		// 选项卡
		this.tabGroup = (RadioGroup) this.rootView.findViewById(R.id.rg_tab);
		// 可用优惠券按钮
		this.availableRadio = (CustomRadioButton) this.rootView
				.findViewById(R.id.rb_available);
		// 不可用优惠券按钮
		this.unavailableRadio = (CustomRadioButton) this.rootView
				.findViewById(R.id.rb_unavailable);

		// Prefix and suffix for the count labels that setAvailableCount and setUnavailableCount
		// fill in.
		this.availableRadio.setAffixes("待使用：", " 张");
		this.unavailableRadio.setAffixes("不可用：", " 张");
		
		// checkedId is seeded and the available tab checked before the change listener is
		// registered, so this initial selection never reaches showTab.
		this.checkedId = R.id.rb_available;
		this.availableRadio.setChecked(true);
		this.unavailableRadio.setChecked(false);

		// 当tabGroup被选中更改时显示对应的优惠券布局
		this.tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}

	/**
	 * 获取可用优惠券界面视图
	 * 
	 * @return 可用优惠券界面视图
	 */
	public PullRefreshListPage getAvailableView() {
		return this.availableView;
	}

	/**
	 * 获取不可用优惠券界面视图
	 * 
	 * @return 不可用优惠券界面视图
	 */
	public PullRefreshListPage getUnavailableView() {
		return this.unavailableView;
	}

	/**
	 * 获取总布局的RootView
	 * 
	 * @return 总布局的RootView
	 */
	public View getRootView() {
		return this.rootView;
	}

	/**
	 * 显示列表点击时的说明
	 * 
	 * @param activity
	 *            Activity
	 */
	public void showProgress(Activity activity) {
		// Each call replaces any previous helper; showMessage and getProgressHelper see null until
		// this has run.
		this.progressHelper = new UseMethodDialogHelper(activity);
		this.progressHelper.setDefaultTitle();
		this.progressHelper.setRightButtonVisibility(View.GONE);
	}

	public final UseMethodDialogHelper getProgressHelper() {
		return this.progressHelper;
	}

	/**
	 * 为可用优惠券界面视图设置Adapter
	 * 
	 * @param adapter
	 *            优惠券Adapter
	 */
	public void setAvailableAdapter(ListAdapter adapter) {
		this.availableView.setAdapter(adapter);
	}

	/**
	 * 为不可用优惠券界面视图设置Adapter
	 * 
	 * @param adapter
	 *            优惠券Adapter
	 */
	public void setUnavailableAdapter(ListAdapter adapter) {
		this.unavailableView.setAdapter(adapter);
	}

	/**
	 * 显示列表点击时的说明
	 * 
	 * @param message
	 *            显示列表点击时的说明
	 */
	public void showMessage(String message) {
		// Messages sent before showProgress are dropped.
		if (this.progressHelper != null) {
			this.progressHelper.setContent(message);
		}
	}

	/**
	 * 选项卡切换时使相应的优惠券布局显示
	 * 
	 * @param isShow
	 *            true表示显示可用优惠券布局；false表示显示不可用优惠券布局
	 */
	public void showTab(boolean isShow) {
		cn.selrilor.common.util.Logger.logInfo("================isShow="+isShow);
		if (isShow) {
			ListAdapter adapter = this.availableView.getAdapter();
			// Loading is requested at most once per tab, because the flag is cleared after the
			// first request. Example: an adapter with 0 or 1 items on the first switch triggers
			// showLoading and onAvailableFirstShow. With 2 or more items, or with no adapter set,
			// nothing is requested and the flag stays true.
			if (adapter != null && adapter.getCount() < 2 && this.availableFlag) {
				this.availableView.showLoading();
				// listener is used without a null check here, so setListener must be called before
				// a tab switch can reach this line.
				this.listener.onAvailableFirstShow();
				this.availableFlag = false;
			}
			this.availableContainer.setVisibility(View.VISIBLE);
			this.unavailableContainer.setVisibility(View.GONE);
		}else {
			ListAdapter adapter = this.unavailableView.getAdapter();
			// Same rule for the unavailable tab, which calls onUnavailableFirstShow() instead.
			if (adapter != null && adapter.getCount() < 2 && this.unavailableFlag) {
				this.unavailableView.showLoading();
				this.listener.onUnavailableFirstShow();
				this.unavailableFlag = false;
			}
			this.availableContainer.setVisibility(View.GONE);
			this.unavailableContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新可用优惠券信息的数量
	 * 
	 * @param count
	 *            可用优惠券数量
	 */
	public void setAvailableCount(int count) {
		// The count is passed as its decimal string.
		this.availableRadio.setButtonText(count + "");
	}

	/**
	 * 设置CouponsPanel的监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setListener(CouponsListener listener) {
		this.listener = listener;
	}

	/**
	 * 更新不可用优惠券信息的数量
	 * 
	 * @param count
	 *            不可用优惠券数量
	 */
	public void setUnavailableCount(int count) {
		this.unavailableRadio.setButtonText(count + "");
	}

}
