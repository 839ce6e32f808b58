/*
 * Custom view that draws a half-circle fan of petal bitmaps that appear one by one. start() resets
 * the count and posts message 0 to PetalAnimationHandler, which raises currentIndex every delay ms
 * and invalidates the view. onDraw paints currentIndex petals, each rotated around the
 * bottom-center point. The animating flag, shared with the handler, keeps start() and reset() from
 * interrupting a sequence that is already running.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.selrilor.market.R;

/**
 *花瓣动画效果
 */
public class PetalAnimationView extends View {

	private Paint paint = new Paint();

	private float radius;

	private Bitmap petalBitmap;

	/**
	 * Number of petals currently drawn, counted from 0 up to petalNumber.
	 */
	int currentIndex = 0;

	int petalNumber = 10;

	int delay = 50;

	/**
	 * Total angle of the fan in degrees; with 10 petals each petal gets an 18 degree sector.
	 */
	private float sweepAngle = 180f;
	
	//是否正在动画
	boolean animating = false;
	
	/**
	 * Package-visible so PetalAnimationHandler can post its next step through it; setHandler
	 * replaces it.
	 */
	Handler handler = new PetalAnimationHandler(this);


	public PetalAnimationView(Context context) {
		this(context, null);
	}

	public PetalAnimationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PetalAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		loadBitmap();
		radius = 20;
		paint.setStrokeWidth(2);
		paint.setColor(Color.BLACK);
	}

	private void loadBitmap() {
		Resources res = getResources();
		petalBitmap = BitmapFactory.decodeResource(res,R.drawable.coupon_animation_petal);
	}

	public void start(){
		// Ignored while running, because a second message chain would advance currentIndex twice
		// per delay.
		if(!animating){
			currentIndex = 0;
			this.handler.sendEmptyMessage(0);
		}
	}
	
	public void reset(){
		if(!animating){
			currentIndex = 0;
			this.invalidate();
		}
	}
	
	/**
	 * Afterwards petalBitmap is null, and onDraw reads its size, so call this only when the view
	 * will not be drawn again.
	 */
	public void recycleBitmap(){
		//回收bitmap
		if(petalBitmap!=null&&!petalBitmap.isRecycled()){
			petalBitmap.recycle();
			petalBitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int x = getWidth() / 2;
		// 绘制弧度
		float mSweepAngle = sweepAngle;
		// 花瓣个数
		int mSectorNumber = petalNumber;
		// Example: 180 degrees over 10 petals gives 18 per petal. Petal i is rotated by 18*i + 9,
		// which puts the petals at 9, 27 and so on up to 171 degrees, each centered in its sector.
		float perAngle = mSweepAngle / mSectorNumber;
		// Places the bitmap's right edge radius pixels left of the center line, so the rotation
		// swings each petal around the pivot at that gap.
		float left = x - petalBitmap.getWidth() - radius;
		//花瓣图片高度的1/2
		float top = petalBitmap.getHeight()/2f;
		for (int i = 0; i < currentIndex; i++) {
			canvas.save();
			canvas.rotate(perAngle * i + perAngle / 2, x, getHeight());
			// 绘制花瓣;
			canvas.drawBitmap(petalBitmap, left, getHeight()-petalBitmap.getHeight()+top, null);
			canvas.restore();
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int mHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int mWidth = 0;
		// With an EXACTLY height, both sizes come from the specs. Otherwise the size comes from
		// the bitmap: a 40 px wide bitmap with radius 20 gives width 40*2+20 = 100 and height
		// 40+20 = 60.
		if(modeHeight != MeasureSpec.UNSPECIFIED && modeHeight != MeasureSpec.AT_MOST) {
			mWidth = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			if(petalBitmap != null) {
				int bitmapWdith = petalBitmap.getWidth();
				mWidth = (int) (bitmapWdith * 2 + radius);
				mHeight = (int)(bitmapWdith+radius);
			} else {
				// Without a bitmap the view measures 0 x 0.
				mHeight = 0;
			}
		}
		
		setMeasuredDimension(mWidth, mHeight);
	}

	public final Bitmap getBitmap() {
		return petalBitmap;
	}

	public final void setBitmap(Bitmap bitmap) {
		this.petalBitmap = bitmap;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public final int getDelay() {
		return delay;
	}

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final int getPetalNumber() {
		return petalNumber;
	}

	public final void setPetalNumber(int petalNumber) {
		this.petalNumber = petalNumber;
	}

	public final float getRadius() {
		return radius;
	}

	public final void setRadius(float radius) {
		this.radius = radius;
	}

	/**
	 * Lets callers set directly the flag that start() and reset() check.
	 */
	public final void setAnimationing(boolean animationing) {
		this.animating = animationing;
	}
	
}
