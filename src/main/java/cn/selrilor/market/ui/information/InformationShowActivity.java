/*
 * Shows one article in an ArticleInfoView, fetches its details with request "00019" and sends
 * praise changes with request "00036". initViews builds the view, then loadArticle takes the
 * article from the launching intent and stores its "aid" parameter. onResume then requests the
 * article unless a request already exists and the view shows no error. handleMessage sends a
 * praise request only when the wanted state in isPraised differs from the article's state.
 */
package cn.selrilor.market.ui.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.market.broadcasts.CallbackRegistry;
import cn.selrilor.market.model.Article;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.ArticleInfoResponse;
import cn.selrilor.market.proxy.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class InformationShowActivity extends BaseActivity implements Handler.Callback {

	public static final String TAG = InformationShowActivity.class.getName();

	ArticleInfoView infoView;
	private BaseRequest<ArticleInfoResponse> articleRequest;
	Article article;
	private BaseRequest<BaseResponse> praiseRequest;
	private final int initialValue = 1;
	private Map<String, String> articleParams = new HashMap<String, String>();
	private Map<String, String> praiseParams = new HashMap<String, String>();
	boolean isPraised = true;
	Handler handler = new Handler(this);

	private void requestPraise(boolean isPraise) {
		if (praiseRequest == null) {
			praiseRequest = new BaseRequest<BaseResponse>(this, BaseResponse.class, "00036");
		}
		// The listener is replaced on every call so the callback gets this call's isPraise.
		praiseRequest.setListener(new PraiseCallback(this, isPraise));
		praiseParams.put("id", article.getAid() + "");
		// The operation follows the article's current state: a praised article gets "del", any
		// other gets "add".
		praiseParams.put("op", article.IsPraise() ? "del" : "add");
		praiseRequest.setParams(praiseParams);
		praiseRequest.execute();
	}

	private void initInfoView() {
		infoView = new ArticleInfoView(this);
		infoView.setLoadListener(new ReloadCallback(this));
		infoView.setPraiseClickListener(new PraiseClickListener(this));
	}

	@Override
	protected void initViews() {
		initInfoView();
		setContentView(infoView.getRootView());
		loadArticle(intent);
	}

	public void loadArticle(Intent intent) {
		if (intent.hasExtra("information")) {
			article = (Article) intent.getSerializableExtra("information");
		}
		// A full "information" extra wins; "articleId" alone builds a bare Article holding only
		// the id.
		if (intent.hasExtra("articleId") && article == null) {
			article = new Article();
			long aid = intent.getLongExtra("articleId", 0);
			article.setAid(aid);
		}
		if (article == null) {
			infoView.showNetworkError();
		} else {
			// Starting from the article's own state means handleMessage sends nothing until
			// isPraised is changed.
			isPraised = article.IsPraise();
			articleParams.put("aid", article.getAid() + "");
		}
	}

	public void requestArticle() {
		// Opened without an article, the error view stays: there is nothing to ask for.
		if (article == null) {
			return;
		}
		if (articleRequest == null) {
			articleParams.put("aid", article.getAid() + "");
			articleRequest = new BaseRequest<ArticleInfoResponse>(this, ArticleInfoResponse.class, "00019",
					articleParams);
			articleRequest.setListener(new ArticleInfoCallback(this));
		}
		articleRequest.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets the Handler's own message handling run as well.
		if (msg.what == initialValue && article.IsPraise() != isPraised) {
			requestPraise(isPraised);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (infoView != null) {
			infoView.clearDownloadListeners();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Once a request exists and no error shows, only the download buttons refresh; after an
		// error the article is fetched again.
		if (!infoView.hasError() && articleRequest != null) {
			infoView.refreshDownloadButtons();
		} else {
			requestArticle();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		CallbackRegistry.getInstance().register(TAG, new ArticleUpdateListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregisters under the same TAG used in onStart.
		CallbackRegistry.getInstance().unregister(TAG);
	}
}
