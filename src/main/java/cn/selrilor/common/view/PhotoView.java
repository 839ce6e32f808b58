/*
 * Renders an HTML fragment as a vertical stack of views, splitting it at each img tag: text
 * between images goes into a WebView, and each image source into an ImageView filled through
 * ImageLoader. Clicking an image starts ImageShowActivity with all image URLs and the clicked
 * image's index. setContent triggers a full rebuild that clears the previous views and URL list.
 * textColor and textSize are only stored and returned; rendering does not use them.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.market.ui.ImageShowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhotoView extends LinearLayout implements View.OnClickListener {

	private int textColor;
	private int textSize = 24;
	private String content;
	private Context context;
	/**
	 * Lazy match of one img tag that ends with "/>", capturing the src value as group 1.
	 */
	private String imgPattern = "<img.*?src=\"(.*?)\".*?/>";
	private List<String> imageUrls = new ArrayList<String>();

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}

	private void addHtmlView(LayoutParams lp, String content) {
		WebView mWebView = new WebView(getContext());
		// No base URL is given, so relative links in the fragment have nothing to resolve against.
		mWebView.loadDataWithBaseURL(null, wrapHtml(content), "text/html", "utf-8", null);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		addView(mWebView, lp);
		// Set after adding, so the WebView takes neither clicks nor focus.
		mWebView.setClickable(false);
		mWebView.setFocusable(false);
	}

	/**
	 * 添加一个ImageView
	 * 
	 * @param src
	 */
	private void addImageView(String src) {
		ImageView imageView = new ImageView(getContext());
		// The tag is the image's index in imageUrls, taken before adding, so tags run 0, 1, 2 in
		// content order.
		imageView.setTag(imageUrls.size());
		imageUrls.add(src);
		imageView.setOnClickListener(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(src, imageView);
		addView(imageView);
	}

	private String wrapHtml(String text) {
		String html = "<!doctype html>";
		html += "<html>";
		html += "<head>";
		html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> ";
		html += "<meta content=\"width=device-width,initial-scale=1,user-scalable=no\" name=\"viewport\">";
		html += "</head>";
		html += "<body>";
		html += text;
		html += "</body>";
		return html;
	}

	/**
	 * 根据HTML字符串分段渲染内容
	 */
	private void renderContent() {
		// Null content does nothing and leaves the previous views in place.
		if (content != null) {
			removeAllViews();
			imageUrls.clear();
			Pattern p = Pattern.compile(imgPattern);
			Matcher matcher = p.matcher(content);

			LayoutParams lp = new LayoutParams(-1, -2);
			boolean firstMatcher = true;
			int count = 0;
			while (matcher.find()) {
				if (firstMatcher) {
					firstMatcher = false;
				}
				// Example: for "ab<img src=\"x\"/>cd" the first match starts at 2, so "ab" becomes
				// a WebView, the image follows, count moves past the tag, and "cd" is added after
				// the loop.
				if (count != matcher.start()) {
					Map<Integer, String> textData = new HashMap<Integer, String>();
					String htmlString = content.substring(count, matcher.start());
					addHtmlView(lp, htmlString);
					textData.put(1, htmlString);
				}

				Map<Integer, String> imageData = new HashMap<Integer, String>();
				String group = matcher.group(1);
				// When "http:" appears after the start of the source, only the part from its last
				// occurrence on is kept; a source starting with it is used unchanged.
				int lastIndexOf = group.lastIndexOf("http:");
				if (lastIndexOf > 0) {
					group = group.substring(lastIndexOf);
				}
				imageData.put(2, group);
				addImageView(group);
				count = matcher.end();
			}
			if (count < content.length()) {
				addHtmlView(lp, content.substring(count));
			}
		}
	}

	/**
	 * 获取字体颜色
	 * 
	 * @return
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 获取字体大小
	 * 
	 * @return
	 */
	public int getTextSize() {
		return textSize;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ImageShowActivity.class);
		intent.putExtra("imageUrls", (Serializable) imageUrls);
		// The tag was stored as an Integer by addImageView.
		intent.putExtra("imageIndex", (Integer) v.getTag());
		intent.putExtra("keyStyle", 1);
		context.startActivity(intent);
	}

	/**
	 * 设置要渲染的HTML字符串
	 * 
	 * @param paramString
	 */
	public void setContent(String paramString) {
		// toString keeps only the parsed text, dropping real tags, so renderContent matches img
		// tags only when they remain in that text, for example if they were entity-escaped.
		content = Html.fromHtml(paramString).toString();
		renderContent();
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		this.textColor = color;
		// Only redraws; the stored value is not applied to child views.
		invalidate();
	}

	/**
	 * 设置文本大小
	 * 
	 * @param size
	 */
	public void setTextSize(int size) {
		this.textSize = size;
		invalidate();
	}
}
