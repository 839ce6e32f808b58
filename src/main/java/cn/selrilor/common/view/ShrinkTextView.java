/*
 * Vertical layout of a content TextView and a bottom label that shows long HTML text cut to its
 * first foldLength characters and switches between the cut and full forms on click. setText
 * unescapes entities, renders the HTML and sets fitsInFold. Clicks on either child then call
 * collapse or expand, and the label is refreshed from labels by expanded. An optional arrow bitmap
 * on the bottom label is rotated on each switch, and arrowTurned records its direction so setText
 * can turn it back.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.market.R;

/**
 * 封装带展开收起功能的文本
 */
public class ShrinkTextView extends LinearLayout implements View.OnClickListener {

	private TextView contentView;

	private TextView bottomView;

	private String fullText;

	private String shortText;

	private Context context;

	/**
	 * Folding threshold in rendered characters; 0 or less turns folding off.
	 */
	private int foldLength = 110;

	/**
	 * True when the whole text is shown without folding; onClick ignores clicks then.
	 */
	private boolean fitsInFold = false;

	/**
	 * setOpen writes this directly, without changing the text or the label.
	 */
	private boolean expanded = false;

	/**
	 * Checked by setText so the content click listener is only re-attached when content clicks are
	 * allowed.
	 */
	private boolean contentClickable = true;

	/**
	 * Read only by setText when folding; false keeps the bottom label hidden.
	 */
	private boolean showBottom = true;

	/** 点击的时候 底部按钮的文字. (例如: 收起 展开) */
	private String[] labels = { "展开", "收起" };

	/**
	 * Replaced by a rotated copy on each switch; the previous bitmap is recycled.
	 */
	private Bitmap arrowBitmap;

	/**
	 * Degrees applied per rotation; 180 flips the arrow, so two rotations bring it back.
	 */
	private float arrowRotation = 180;

	/** True while the arrow image is turned away from its decoded direction. */
	private boolean arrowTurned = false;

	/**
	 * Size taken once from the decoded bitmap in setBottomRightImage and used as the drawable
	 * bounds for every rotated copy.
	 */
	private int arrowHeight;

	private int arrowWidth;

	public ShrinkTextView(Context context) {
		this(context, null);
	}

	public ShrinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		contentView = new TextView(context);
		contentView.setTextColor(getResources().getColor(android.R.color.black));
		contentView.setLayoutParams(params);
		contentView.setOnClickListener(this);
		addView(contentView);

		bottomView = new TextView(context);
		bottomView.setLayoutParams(params);
		bottomView.setText(labels[0]);
		bottomView.setGravity(Gravity.RIGHT); // 设置为右对齐
		bottomView.setOnClickListener(this);
		bottomView.setVisibility(GONE);
		addView(bottomView);
	}

	/** 展开 */
	private void expand() {
		// Does nothing for text that fits or is empty; the arrow is only rotated when a bitmap has
		// been set.
		if (!fitsInFold && !TextUtils.isEmpty(fullText)) {
			expanded = true;
			contentView.setText(Html.fromHtml(fullText));
			if (arrowBitmap != null) {
				rotateArrow();
			}
		}
	}

	/** 收起 */
	private void collapse() {
		if (!TextUtils.isEmpty(fullText)) {
			// When the text fits, collapse shows the full text instead, and expanded is left
			// unchanged.
			if (!fitsInFold) {
				contentView.setText(shortText); // 设置文字为缩小版
				expanded = false;
				if (arrowBitmap != null) {
					rotateArrow();
				}
			} else { // 如果本来就是缩小版的文字, 就直接设置为原文
				contentView.setText(Html.fromHtml(fullText));
			}
		}
	}

	/** 旋转箭头 */
	private void rotateArrow() {
		Bitmap oldBitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(arrowRotation);
		oldBitmap = arrowBitmap;
		// createBitmap shifts the rotated result back into a bitmap of the rotated size; at 180
		// degrees the width and height stay the same.
		arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0,
				arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
		// Recycled only after the copy exists, because the copy is drawn from it.
		if (!oldBitmap.isRecycled()) {
			oldBitmap.recycle();
		}
		arrowTurned = !arrowTurned;
		updateArrowDrawable();
	}

	/** 创建箭头资源 */
	private void updateArrowDrawable() {
		BitmapDrawable arrow = new BitmapDrawable(arrowBitmap);
		// A BitmapDrawable needs bounds before setCompoundDrawables, and the stored original size
		// is used here rather than the new bitmap's size.
		arrow.setBounds(0, 0, arrowWidth, arrowHeight);
		bottomView.setCompoundDrawables(null, null, arrow, null);
		bottomView.setCompoundDrawablePadding(
				(int) getResources().getDimension(R.dimen.px10_dip));
	}

	public TextView getBottomView() {
		return this.bottomView;
	}

	/**
	 * 获得展开按钮的文字
	 */
	public void getShowLabel() {
		int index = 0;
		// With fewer than two labels, labels[0] is shown in both states; otherwise labels[1]
		// appears while expanded.
		if (labels.length >= 2 && expanded) {
			index = 1;
		}
		bottomView.setText(labels[index]);
	}

	/**
	 * 获得文本的View
	 * 
	 * @return TextView
	 */
	public TextView getTextView() {
		return this.contentView;
	}

	@Override
	public void onClick(View v) {
		// Only text longer than the fold is toggled; the label is refreshed afterwards to match
		// the new state.
		if (!fitsInFold) {
			if (expanded) {
				collapse();
			} else {
				expand();
			}
			getShowLabel();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 特殊自定义的设置bottonView背景样式.
	 * 
	 * @param id 资源id
	 */
	public void setBackgroundForBottomView(int id) {
		this.bottomView.setBackgroundResource(id);
	}

	/**
	 * 特殊自定义的设置contentView背景样式.
	 * 
	 * @param id 资源id
	 */
	public void setBackgroundForTextView(int id) {
		this.contentView.setBackgroundResource(id);
	}

	/**
	 * 设置文本尾部右端的图片
	 * 
	 * @param drawableId 图片的resID
	 */
	public void setBottomRightImage(int drawableId) {
		arrowBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
		arrowHeight = arrowBitmap.getHeight();
		arrowWidth = arrowBitmap.getWidth();
		arrowTurned = false;
		updateArrowDrawable();
	}

	/**
	 * 设置底部按钮样式
	 * 
	 * @param textAppearanceId android:textAppearance
	 */
	public void setBottomTextAppearance(int textAppearanceId) {
		this.bottomView.setTextAppearance(context, textAppearanceId);
	}

	public void setBottomTextFlag(int flag) {
		this.bottomView.getPaint().setFlags(flag);
	}

	/**
	 * 是否允许点击文本部分是否可以点击
	 * 
	 * @param isClick
	 *            默认true（可以）
	 */
	public void setCanClickByContent(boolean isClick) {
		this.contentClickable = isClick;

		// Only detaches or reattaches the listener; setText still removes it for text that fits.
		if (isClick) {
			contentView.setOnClickListener(this);
		} else {
			contentView.setOnClickListener(null);
		}
	}

	/**
	 * 设置显示的文本样式
	 * 
	 * @param textAppearanceId android:textAppearanceId
	 */
	public void setContentTextAppearance(int textAppearanceId) {
		this.contentView.setTextAppearance(context, textAppearanceId);
	}

	public void setGravityForBottomView(int gravity) {
		this.bottomView.setGravity(gravity);
	}

	public void setLineSpacing(int dimenResID) {
		contentView.setLineSpacing(
				getResources().getDimensionPixelSize(dimenResID), 1);
	}

	public void setOpen(boolean isOpen) {
		this.expanded = isOpen;
	}

	/**
	 * 设置是否将bottom显示出来
	 * 
	 * @param showBottom
	 *            是否显示
	 */
	public void setShowBottomView(boolean showBottom) {
		this.showBottom = showBottom;
	}

	/**
	 * 设置点击的时候 底部按钮的文字. (例如: 收起 展开)
	 * 
	 * @param labels
	 *            展开和收起需要用的文字
	 */
	public void setShowLabel(String[] labels) {
		// Arrays longer than two are ignored; accepted labels are shown at once for the current
		// state.
		if (labels != null && labels.length <= 2) {
			this.labels = labels;
			getShowLabel();
		}
	}

	/**
	 * 设置折叠时显示的文本长度.
	 * 
	 * @param length 显示出来的长度
	 */
	public void setShowTextLengthOfFlod(int length) {

		// Re-runs setText on the stored text, which has already been unescaped, so the
		// replacements are applied to that text a second time.
		if (this.foldLength != length) {
			this.foldLength = length;
			if (fullText != null && fullText.length() > 0) {
				setText(fullText);
			}
		}
	}

	/**
	 * 给文本控件设置
	 * 
	 * @param text 传递的文本
	 */
	public void setText(String text) {

		if (text != null && text.length() > 0) {
			// Entities are unescaped so escaped tags render as markup. "&amp;" is replaced last,
			// so "&amp;lt;" becomes "&lt;" rather than "<".
			fullText = text.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&");
			Spanned spanned = Html.fromHtml(fullText);
				// e.g. foldLength 110 and 150 rendered characters keep the first 110, append two
				// characters with code 8230, and start folded.
				if (spanned.length() > foldLength && foldLength > 0) {
					// The + concatenation turns the Spanned into plain text, so the folded form
					// loses the HTML styling.
					shortText = spanned.subSequence(0, foldLength)
							+ String.valueOf((char) 8230)
									+ String.valueOf((char) 8230);
					fitsInFold = false; // 文本比较长
					expanded = false; // 默认是关闭的
					// The text always starts folded, so an arrow left turned by an earlier expand
					// is rotated back.
					if (arrowTurned) {
						rotateArrow();
					}
					contentView.setText(shortText);
					if (showBottom) {
						bottomView.setVisibility(View.VISIBLE);
					}
					if (contentClickable) {
						contentView.setOnClickListener(this);
					}
				} else { // 那么,显示就显示全文
					// Short text is shown in full, with no label and no click handling.
					fitsInFold = true;
					expanded = true;
					contentView.setText(Html.fromHtml(fullText));
					bottomView.setVisibility(View.GONE);
					contentView.setOnClickListener(null);
				}

				getShowLabel(); // 获取展开和收起的文字
			} else { // 要显示的文本为空
				// Null or empty text marks the view as unfoldable but leaves contentView's current
				// text unchanged.
				expanded = true;
				fitsInFold = true;
				fullText = "";
				getShowLabel(); // 获取展开和收起的文字
				contentView.setOnClickListener(null);
			}
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 *            颜色
	 */
	public void setTextColor(int color) {
		contentView.setTextColor(color);
	}

	public void setTextSize(int size) {
		contentView.setTextSize(size);
	}
}
