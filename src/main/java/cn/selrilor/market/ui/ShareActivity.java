/*
 * Builds a grid of share targets from two parallel resource arrays and hands a click to
 * ShareHelper with the text and link from the starting intent. initViews reads the extras, creates
 * the helper and adapter, and wires both the cancel button and the outside area to one
 * ShareCloseListener. onItemClick routes by grid position. Every target that is reached ends in
 * finish, which also applies the fade transition.
 */
package cn.selrilor.market.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.ShareHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 *
 * <p>Extras: shareTextKey (the text), shareUrlKey (an optional link). The targets are shown as a
 * grid; a target that is not installed gets a message and the grid stays open.</p>
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Indexed by grid position in onItemClick and paired by index with ICONS. Both arrays must
	 * keep the same length and order, because the loop in initViews walks TEXTS and reads ICONS at
	 * the same index.
	 */
	private static final int[] TEXTS = { R.string.share_weixin, R.string.share_weixin_timeline,
			R.string.share_qq, R.string.share_qzone, R.string.share_weibo, R.string.share_sms,
			R.string.share_more };

	private static final int[] ICONS = { R.drawable.about_weixin, R.drawable.share_timeline,
			R.drawable.about_qq, R.drawable.share_qzone, R.drawable.share_weibo, R.drawable.share_sms,
			R.drawable.about_share };

	private GridView gridView;

	private ShareItemAdapter adapter;

	private ShareHelper shareHelper;

	private String shareText;

	private String shareUrl;

	@Override
	protected void initViews() {
		setContentView(R.layout.share_layout);
		shareText = intent.getStringExtra("shareTextKey");
		shareUrl = intent.getStringExtra("shareUrlKey");
		shareHelper = new ShareHelper(this);

		List<ShareItem> items = new ArrayList<ShareItem>();
		for (int i = 0; i < TEXTS.length; i++) {
			ShareItem item = new ShareItem(this);
			item.iconRes = ICONS[i];
			item.text = getString(TEXTS[i]);
			items.add(item);
		}
		adapter = new ShareItemAdapter(this, this);
		adapter.setItems(items);
		gridView = (GridView) findViewById(R.id.gv_share);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		ShareCloseListener closeListener = new ShareCloseListener(this);
		findViewById(R.id.btn_share_cancel).setOnClickListener(closeListener);
		findViewById(R.id.v_share_outside).setOnClickListener(closeListener);
	}

	/**
	 * The text with the link after it, for targets that take text only.
	 */
	private String getFullText() {
		// An empty or null link gives the text alone. Otherwise the text and link are joined by
		// one space, e.g. "Hi" and "u" give "Hi u".
		if (TextUtils.isEmpty(shareUrl)) {
			return shareText;
		}
		return shareText + " " + shareUrl;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0-1 need WeChat and 2-3 need QQ. When that app is missing, a toast is shown
		// and the return skips finish. Weibo receives the text and link separately, while SMS and
		// every position from 6 on receive getFullText.
		switch (position) {
		case 0:
		case 1:
			if (!shareHelper.isWeixinInstalled()) {
				ToastUtils.showToastById(this, R.string.wx_uninstall);
				return;
			}
			if (position == 0) {
				shareHelper.shareToWeixin(shareText, shareUrl);
			} else {
				shareHelper.shareToWeixinTimeline(shareText, shareUrl);
			}
			break;
		case 2:
		case 3:
			if (!shareHelper.isQqInstalled()) {
				ToastUtils.showToastById(this, R.string.qq_uninstall);
				return;
			}
			if (position == 2) {
				shareHelper.shareToQq(shareText, shareUrl);
			} else {
				shareHelper.shareToQzone(shareText, shareUrl);
			}
			break;
		case 4:
			shareHelper.shareToWeibo(shareText, shareUrl);
			break;
		case 5:
			shareHelper.sendSms(getFullText());
			break;
		default:
			shareHelper.shareText(getFullText());
			break;
		}
		// Reached after every dispatched share, so the screen closes once the content has been
		// passed to ShareHelper.
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Fades out as common ShareHelper fades it in.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
