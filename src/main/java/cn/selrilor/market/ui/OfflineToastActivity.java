/*
 * Shows the offline notice: it logs the current user out as soon as the screen is built, displays
 * an optional "hint" extra, and always returns resultSelect set to the home tab.
 */
package cn.selrilor.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;

public class OfflineToastActivity extends BaseActivity {

	private Button okButton;

	@Override
	protected void initViews() {
		setContentView(R.layout.offline_layout);
		showHintFromExtras();

		// 注销当前用户
		UserManager.getInstance().logout();
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new OfflineToastLoginListener(this));
	}

	private void showHintFromExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("hint")) {
				String hint = bundle.getString("hint");
				((TextView) findViewById(R.id.tv_hint)).setText(hint);
			}
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("resultSelect", R.id.hucn_main_bottom_home);
		// Every finish reports result code 1192737 with the home tab id, which a caller such as
		// MainActivity.onActivityResult reads to check the home tab.
		setResult(1192737, intent);
		super.finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result coming back to this screen closes it.
		finish();
	}

}
