/*
 * Overlay that switches between loading, no data, failure and a custom reserve panel, all inflated
 * from one layout into this FrameLayout. Each show method sets the visibility of all four panels,
 * so the last one called decides what is seen. The two failure screens share one action button.
 * status records which of them was shown last, so onClick either opens the system settings or
 * calls the refresh listener.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

public class ShowStatusView extends FrameLayout implements View.OnClickListener {

	private TextView noDataText;

	private View loadingView;

	private ImageView iconView;

	private LinearLayout failLayout;

	private TextView noNetworkText;

	private TextView operationHint;

	private Button operationButton;

	/**
	 * 1：无网络；2：请求失败
	 */
	private int status = 2;

	private OnActionListener refreshListener;

	private ViewStub reserveStub;

	public ShowStatusView(Context context) {

		this(context, null);
	}

	public ShowStatusView(Context context, AttributeSet attrs) {

		super(context, attrs);

		initView();
	}

	private void initView() {

		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(
				R.layout.hint_request_status_layout, null);
		failLayout = (LinearLayout) view.findViewById(R.id.request_fail);
		noDataText = (TextView) view.findViewById(R.id.tv_no_date);
		loadingView = view.findViewById(R.id.ll_loading);
		iconView = (ImageView) view.findViewById(R.id.iv_icon);
		noNetworkText = (TextView) view.findViewById(R.id.no_network_connect);
		operationHint = (TextView) view.findViewById(R.id.operation_hint);
		operationButton = (Button) view.findViewById(R.id.operation);
		operationButton.setOnClickListener(this);
		reserveStub = (ViewStub) view.findViewById(R.id.reserve);
		addView(view);
	}

	/**
	 * A ViewStub can be inflated only once, so call this at most once. The inflated view replaces
	 * the stub in the layout, and later visibility calls on reserveStub are applied to it.
	 */
	public View inflateReserve(int resource) {

		reserveStub.setLayoutResource(resource);
		return reserveStub.inflate();
	}

	public void showNoNetwork() {

		failLayout.setVisibility(VISIBLE);
		noDataText.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		reserveStub.setVisibility(GONE);
		status = 1;
		iconView.setImageResource(R.drawable.icon_nowifi);
		noNetworkText.setVisibility(VISIBLE);
		operationHint.setText(R.string.no_network_please_check);
		operationButton.setText(R.string.network_setting);
	}

	public void showRequestFail() {

		iconView.setImageResource(R.drawable.icon_wifi_error);
		failLayout.setVisibility(VISIBLE);
		noDataText.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		reserveStub.setVisibility(GONE);
		status = 2;
		// INVISIBLE rather than GONE keeps the space of the no-network line, so the
		// request-failure screen has the same layout as the no-network screen.
		noNetworkText.setVisibility(INVISIBLE);
		operationHint.setText(R.string.request_fail_please_again);
		operationButton.setText(R.string.click_refresh);
	}

	public void showNoData() {

		failLayout.setVisibility(GONE);
		noDataText.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
		reserveStub.setVisibility(GONE);
	}

	public void showLoading() {

		failLayout.setVisibility(GONE);
		noDataText.setVisibility(GONE);
		loadingView.setVisibility(VISIBLE);
		reserveStub.setVisibility(GONE);
	}

	/**
	 * If inflateReserve has not been called yet, making the stub visible inflates whatever layout
	 * the stub already names.
	 */
	public void showReserve() {

		failLayout.setVisibility(GONE);
		noDataText.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		reserveStub.setVisibility(VISIBLE);
	}

	/**
	 * Hides all four panels, so this view shows none of its states.
	 */
	public void showContent() {

		failLayout.setVisibility(GONE);
		noDataText.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		reserveStub.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {

		// status is changed only by showNoNetwork and showRequestFail, so after showLoading or
		// showNoData it still names the last failure screen.
		switch (status) {

			case 1 :
				// 跳转到系统设置页面
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				getContext().startActivity(intent);
				break;

			case 2 :
				if (refreshListener != null) {
					refreshListener.onAction();
				}
				break;

			default :
				break;
		}
	}

	public void setNoDataHint(int resId) {

		setNoDataHint(getContext().getString(resId));
	}

	public void setNoDataHint(String text) {

		noDataText.setText(text);
	}

	public void setRefreshDataListener(OnActionListener l) {

		refreshListener = l;
	}
}
