/*
 * Shows the recover-by-WeChat page: the layout is inflated once and kept, its not-bound text gets
 * this click listener, and the title is set through setTitle on every createView call.
 */
package cn.selrilor.market.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.market.R;

/**
 * 根据微信找回密码页面；
 * 
 * */
public class FindPwByWxFragment extends HucnFragment  implements View.OnClickListener {

	public static final String TAG = FindPwByWxFragment.class.getName();
	private View rootView;
	private TextView notBindWeixinText;

	private void initTitle() {
		String title = getString(R.string.find_by_weixin);
		setTitle(title);
	}

	@Override
	protected View createView() {
		if (rootView == null) {
			// Inflated with no parent, so the layout root's own layout parameters are not applied
			// here.
			rootView = inflater.inflate(R.layout.find_pwd_by_wx_layout, null);
			notBindWeixinText = (TextView) rootView
					.findViewById(R.id.tv_not_bind_weixin);
			notBindWeixinText.setOnClickListener(this);
		}

		initTitle();

		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_not_bind_weixin:
			final Bundle data= new Bundle();
			data.putBoolean("IsCustomTitle",true);
			break;
		}
	}

}
