/*
 * Sets up the window from intent extras before subclasses build their content, then forwards
 * results and back presses to hosted fragments. onCreate sets the background, soft input mode and
 * window features, calls the subclass's initContent, and only then installs the custom title.
 * Activity results go to the fragment named by the result's "fragment" extra, or else to every
 * attached fragment. The back key is first offered to the HucnFragment whose tag is the "module"
 * extra, and resume and pause are reported to MobclickAgent.
 */
package cn.selrilor.common.ui.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ResourceUtil;
import cn.selrilor.market.R;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseHucnActivity extends FragmentActivity {
	/**初始化窗口的标题窗口*/
	private void initWindowFlags() {
		// "Fullscreen" wins: it removes the title and ignores "IsCustomTitle"; otherwise a custom
		// title is requested only when that extra is true.
		boolean isFullScreen = getIntent().getBooleanExtra(
				"Fullscreen", false);
		if (isFullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			boolean isCustomTitle = getIntent().getBooleanExtra(
					"IsCustomTitle", false);
			if (isCustomTitle) {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			} else {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
		}
	}
	/**初始化输入方式*/
	private void initSoftInput() {
		// An explicit "softKeyboard" int extra replaces the default of a hidden keyboard with a
		// resizing window.
		if (getIntent().hasExtra("softKeyboard")) {
			int softKeyboard = getIntent().getExtras().getInt(
					"softKeyboard");
			getWindow().setSoftInputMode(softKeyboard);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}
	/**初始化自定义的标题*/
	private void initCustomTitle() {
		boolean isCustomTitle = getIntent().getBooleanExtra(
				"IsCustomTitle", false);
		if (isCustomTitle) {
			// Runs after initContent because the custom title layout and its TextView exist only
			// once content is set; the text is applied only when both the extra and the view are
			// present.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					ResourceUtil.getLayoutId(this, "hucn_title_layout"));
			final String  titleText = getIntent().getStringExtra("title");
			if(titleText != null){
				TextView titleTv = (TextView)findViewById(R.id.tv_title_left);
				if(titleTv!=null)
					titleTv.setText(titleText);
			}
		}
	}

	private boolean handleFragmentBack() {
		final String tag = getIntent().getStringExtra(
				"module");
		// The found fragment is cast to HucnFragment, so the "module" tag has to name one; a
		// missing tag or fragment leaves the back key unhandled.
		HucnFragment fragment = (HucnFragment) getSupportFragmentManager().findFragmentByTag(
				tag);
		if (fragment != null) {
			return fragment.handleBackPressed();
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null
				&& !TextUtils.isEmpty(data
						.getStringExtra("fragment"))) {
			Fragment newFragment = getSupportFragmentManager()
					.findFragmentByTag(
							data.getStringExtra("fragment"));
			if (newFragment != null) {
				newFragment.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			// With no fragment tag in the result, every non-null fragment in the manager receives
			// it.
			List<Fragment> fragments = getSupportFragmentManager().getFragments();
			for (int i = 0; i < fragments.size(); i++) {
				Fragment newFragment = fragments.get(i);
				if (newFragment != null) {
					newFragment.onActivityResult(requestCode, resultCode, data);
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**初始化这个activity的相关内容，将在oncreate中完成*/
	protected abstract void initContent();

	/**先设置输入方式和窗口特性，再由子类的initContent设置内容，最后完成自定义标题*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置窗口背景
		getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.white_f7f7f7)));

		initSoftInput();

		// Window features must be requested before content is set, so this call has to come before
		// initContent.
		initWindowFlags();

		initContent();
		
		initCustomTitle();

		Logger.logInfo("base hucn onCreate");
	}

	@Override
	protected void onDestroy() {
		Logger.logInfo("base hucn onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// Returning true when the fragment handled back consumes the key, so the activity does not
		// finish.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			b = handleFragmentBack();
			if (b) {
				return b;
			}
		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Logger.logInfo("base hucn onPause");
		
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo("base hucn onResume");
		
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onStop() {
		Logger.logInfo("base hucn onStop");
		super.onStop();
	}

}
