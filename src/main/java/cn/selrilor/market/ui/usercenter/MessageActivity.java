/*
 * Shows the signed-in user's messages in a list whose root view becomes the content view. A page
 * loader fetches them with request 00060, in pages of 20, using the user's uid and token.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.MessagesResponse;
import cn.selrilor.market.util.TitleBarHelper;

public class MessageActivity extends BaseActivity {
	private final int pageSize = 20;
	MessagePageLoader messageLoader;
	MessageListFragment adapter;

	private void loadMessages() {
		// Builds the loader only for a fully logged-in user; otherwise it toasts no_login and
		// finishes, leaving messageLoader null.
		if (UserManager.getInstance().isFullyLoggedIn()) {
			User user = UserManager.getInstance().getUser();
			messageLoader = new MessagePageLoader(this, adapter,
					new BaseRequest<MessagesResponse>(this,
							MessagesResponse.class, "00060"));
			messageLoader.addParam("uid", user.getUid());
			messageLoader.addParam("token", user.getToken());
			messageLoader.addParam("pagesize", pageSize + "");
			messageLoader.setLoadCallback(new MessagesLoadCallback(this));
		} else {
			ToastUtils.showToastById(this, R.string.no_login);
			finish();
		}

	}

	@Override
	protected void initViews() {
		adapter = new MessageListFragment(this);
		setContentView(adapter.getRootView());
		TitleBarHelper.setupTitleBar(this, 1);
		setTitle(R.string.message);
		loadMessages();
		// not created when the user is not logged in
		if (messageLoader != null) {
			messageLoader.refresh();
		}
	}
}
