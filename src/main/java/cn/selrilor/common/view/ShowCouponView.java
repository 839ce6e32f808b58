/*
 * Relative layout that shows a coupon amount with petals, a falling-gold frame animation and a
 * hint line. initViews builds four children placed relative to amountView, loads the fade-in and
 * gold animations, and adds a CouponLayoutListener to the petal view. setCoupon picks the
 * background, style and highlighted amount text by type. show resets the petals, makes the view
 * visible, then starts the fly animation on the amount and a fade-in on the whole view, with a
 * CouponAnimationListener attached to the fly set.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.util.SpanUtils;

/**
 * 领取红包的View
 */ 
public class ShowCouponView extends RelativeLayout {
	
	/**
	 * Type whose setCoupon branch uses the red_envelopes_big background; also the starting
	 * couponType.
	 */
	private final int defaultType = 1;
	
	TextView amountView;
	
	private TextView hintView;
	
	Handler handler = new CouponHideHandler(this);
	
	private Animation fadeInAnimation;
	
	private Animation flyAnimation;
	
	PetalAnimationView petalView;
	
	OnFinishListener animationListener;
	
	long showDuration = 2000;
	
	private int delay = 1000;
	
	/**
	 * Last type passed to setCoupon; startPetalAnimation switches on it.
	 */
	int couponType = defaultType;
	
	/** 下抛的金子*/
	ImageView animatedImage;
	
	AnimationDrawable goldAnimation;

	public ShowCouponView(Context context) {
		this(context, null);
	}

	public ShowCouponView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShowCouponView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	/** 初始化View 和布局 */
	private void initViews() {
		LayoutParams params;
		
		this.petalView = new PetalAnimationView(getContext());
		this.petalView.setPetalNumber(9);
		this.petalView.setRadius(getResources().getDimensionPixelSize(R.dimen.px60_dip));
		this.petalView.setVisibility(GONE);
		
		this.amountView = new TextView(getContext());
		// A fixed id lets the petal, hint and gold-image rules below anchor to amountView; ALIGN
		// and BELOW rules need an id to refer to.
		this.amountView.setId(123); // 设置可以找到.
		this.animatedImage = new ImageView(getContext());
		this.animatedImage.setVisibility(GONE); // 默认隐藏
		this.hintView = new TextView(getContext());
		this.hintView.setTextAppearance(getContext(), R.style.text_white_px34);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The petals are bottom-aligned with the amount and centred horizontally.
		params.addRule(ALIGN_BOTTOM, amountView.getId());
		params.addRule(CENTER_HORIZONTAL, TRUE);
		
		LayoutParams amountLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
		
		LayoutParams animateImageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		animateImageLayoutParams.addRule(ALIGN_TOP, amountView.getId());
		animateImageLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
		// The negative top margin lifts the gold image above the amount's top edge by px240_dip.
		animateImageLayoutParams.setMargins(0, - getResources().getDimensionPixelSize(R.dimen.px240_dip), 0, 0);
		
		LayoutParams hintLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hintLayoutParams.addRule(BELOW, amountView.getId());
		hintLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
		
		// Children draw in the order they are added, so the gold image is on top and the petals
		// are underneath.
		addView(petalView, params);
		addView(amountView, amountLayoutParams); 
		addView(hintView, hintLayoutParams);
		addView(animatedImage, animateImageLayoutParams);
		
		createAnimations(); //初始化 动画
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
		// The background resource is an animation list, which is what makes the AnimationDrawable
		// cast on the next line hold.
		animatedImage.setBackgroundResource(R.anim.out_of_gold_aniamtion);
		goldAnimation = (AnimationDrawable) animatedImage.getBackground();
		
		petalView.getViewTreeObserver().addOnGlobalLayoutListener(new CouponLayoutListener(this));
	}
	
	private void createAnimations() {
		// Three translations run together: fly drops the amount from half the parent height above
		// to its place during 0–300 ms, up lifts it 30% of its own height during 300–400 ms, and
		// down brings it back 30% during 400–500 ms, giving a bounce. Each one fills after, so the
		// final offsets, which sum to zero, are kept.
		AnimationSet animationSet = new AnimationSet(getContext(), null);
		// fly
		TranslateAnimation fly = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
				Animation.RELATIVE_TO_PARENT, -0.5F, Animation.RELATIVE_TO_PARENT,
				0.0f);
		fly.setDuration(300);
		fly.setFillAfter(true);

		// up
		TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -0.3f);
		up.setFillAfter(true);
		up.setDuration(100);
		up.setStartOffset(300);
		// down
		TranslateAnimation down = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.3f);
		down.setFillAfter(true);
		down.setDuration(100);
		down.setStartOffset(400);
		
		animationSet.addAnimation(fly);
		animationSet.addAnimation(up);
		animationSet.addAnimation(down);
		flyAnimation = animationSet;
	}
	
	/** 根据红包类型处理花瓣效果 */
	final void startPetalAnimation() {
		// Only type 1 takes a branch, which calls recycleBitmap on the petal view; every other
		// type does nothing here.
		switch (couponType) {
		case 1:
			petalView.recycleBitmap();
			break;
		default:
			break;
		}
	}
	
	public void show() {
		if (flyAnimation != null) {
			// The petals are reset and the view made visible before either animation starts, and
			// the listener is set before startAnimation so that it receives the start callback.
			petalView.reset(); // 重置花瓣动画, 如果有花瓣动画的话.
			setVisibility(VISIBLE);
			flyAnimation.setAnimationListener(new CouponAnimationListener(this));
			amountView.startAnimation(flyAnimation);
			startAnimation(fadeInAnimation);
		}
	}
	
	public void setCoupon(int type, long time, String amount) {
		// 根据不同的红包类型, 替换不同的背景
		amountView.setGravity(Gravity.CENTER);
		couponType = type;
		// Types 1, 2 and 3 all render the amount through SpanUtils.highlightFontSize with the
		// pattern .*[0-9] at px54_sp. Types 2 and 3 choose their background by time: 0 gives
		// coupon_specific_big, and any other value gives coupon_common_big.
		switch (type) {
		case 1:
			amountView.setBackgroundResource(R.drawable.red_envelopes_big);
			amountView.setTextAppearance(getContext(), R.style.text_yellow_fff074_px26);
			amountView.setText(SpanUtils.highlightFontSize(amount, ".*[0-9]", (int)(getContext().getResources().getDimension(R.dimen.px54_sp))));
			break;
		case 2: // 2 和 3都差不多
		case 3:
			amountView.setTextAppearance(getContext(), R.style.text_yellow_fff074_px26);
			amountView.setText(SpanUtils.highlightFontSize(amount, ".*[0-9]", (int)(getContext().getResources().getDimension(R.dimen.px54_sp))));
			if (time == 0) {
				amountView.setBackgroundResource(R.drawable.coupon_specific_big);
			} else {
				amountView.setBackgroundResource(R.drawable.coupon_common_big);
			}
			break;
		default:
			// Unknown types leave amountView's text and background as they were, but couponType
			// and the hint are still updated.
			break;
		}
		
		hintView.setText(R.string.show_get_coupon_hint);
	}
	
	/**
	 * 简单的更新红包.
	 */
	public void setSimpleCoupon(int type, String amount) {
		// time is 0, so types 2 and 3 always get coupon_specific_big through this method.
		setCoupon(type, 0, amount);
	}

	/**
	 * Kept in the package-visible animationListener field; this class itself only stores and
	 * returns it.
	 */
	public final OnFinishListener getShowCouponViewAnimationListner() {
		return animationListener;
	}

	public final void setShowCouponViewAnimationListner(OnFinishListener animationFinishListener) {
		this.animationListener = animationFinishListener;
	}

}
