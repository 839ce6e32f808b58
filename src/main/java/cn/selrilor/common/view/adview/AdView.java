/*
 * Shows advert images in a ViewPager with a dot or number indicator, and can advance them on a
 * timer. setData turns each Advert into a clickable ImageView, and addImages passes those views to
 * the adapter. With more than MIN_PAGE pages and looping on, the adapter reports Integer.MAX_VALUE
 * pages and maps positions back by modulo. startScroll starts a single-thread timer that sends
 * message 0 to the handler, which moves the pager one page forward unless the user is dragging.
 * onPageSelected keeps currentItem and the indicator in step with the pager, and initStyle must
 * run before data arrives so the indicator exists when addImages sizes it.
 */
package cn.selrilor.common.view.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageDisplayer;
import cn.selrilor.common.util.DensityUtil;
import cn.selrilor.market.model.Advert;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class AdView extends FrameLayout implements ViewPager.OnPageChangeListener {
	
	/**
	 * Dot radius and spacing in pixels for the right-aligned style; the centred style uses its own
	 * 5dp radius and twice this margin.
	 */
	private static final int DOT_RADIUS = DensityUtil.dip2px(3);
	private static final int DOT_MARGIN = DensityUtil.dip2px(5);
	
	/**
	 * Looping, the virtual page range and timed advance all need more than this many pages, so at
	 * least four.
	 */
	public static final int MIN_PAGE = 3;
	public static final int STYLE_DOT_CENTER = 0;
	public static final int STYLE_DOT_RIGHT = 1;
	public static final int STYLE_NUMBER = 2;
	
	private DotView mDotView;
	private TextView mNumberTextView;
	private Context mContext;
	AdvViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	
	/**
	 * Starts at 1 so the modulo in onPageSelected has a non-zero divisor before any data is set.
	 */
	int mPageSize = 1;
	private List<Advert> list;
	/**图片是否循环播放*/
	boolean isLoop = true;
	/**图片是否在滚动中*/
	boolean isScroll = false;
	/**轮播间隔时间单位为S*/
	private int playInterval = 6;
	/**
	 * Pager position, which in looping mode is a virtual index far above the real page count.
	 */
	int currentItem = 0;
	private int mStyle = 0;
	/** 定时轮播任务是否已启动 */  
    private boolean isStartedLoop = false; 
	/**广告点击回调*/
	public OnItemClickListener onItemClickListener;
	/**
	 * A new executor is created on each startScroll call and shut down by stopScroll; its thread
	 * only sends messages and never touches views.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView(context);
	}
	
	/**
	 * Runs on the thread that created the view, so the pager is moved there rather than on the
	 * timer thread. Message 0 is the timer tick; it is ignored while the user drags, or when there
	 * are MIN_PAGE pages or fewer, so a short list never advances on its own.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!isScroll && mPageSize > MIN_PAGE) {
					// Pre-increments so the stored position and the pager agree; onPageSelected
					// then sets currentItem again from the pager.
					mViewPager.setCurrentItem(++currentItem);
				}
				break;
			}
		};
	};
	
	/**
	 * FIT_XY stretches the image to fill the page; a click passes this page's Advert to the
	 * listener.
	 */
	private View getAdvImage(final Advert advert) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClickListener.onItemClick(advert);
			}
		});
		ImageDisplayer.getInstance().display(advert.getImage(), imageView);
		return imageView;
	}
	
	private List<View> getAdvImages(List<Advert> list) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			views.add(getAdvImage(list.get(i)));
		}
		return views;
	}
	
	/**
	 * The height starts as one dot diameter; updateCenterDotView replaces these params once the
	 * page count is known.
	 */
	private void initCenterDotView() {
		mDotView = new DotView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DOT_RADIUS * 2);
		params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		params.bottomMargin = DensityUtil.dip2px(20);
		addView(mDotView, params);
	}

	private void initNumberView() {
		mNumberTextView = new TextView(mContext);
		mNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mNumberTextView.setTextColor(Color.WHITE);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		params1.bottomMargin = DensityUtil.dip2px(20);
		addView(mNumberTextView, params1);
	}
	
	private void initRightDotView() {
		mDotView = new DotView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DOT_RADIUS * 2);
		params.gravity=Gravity.RIGHT|Gravity.BOTTOM;
		params.bottomMargin = DOT_MARGIN;
		addView(mDotView, params);
	}

	/**
	 * The pager fills the frame and is added first, so indicator views added later by initStyle
	 * draw above it.
	 */
	private void initView(Context context) {
		mAdapter = new MyPagerAdapter(this);
		mViewPager = new AdvViewPager(context);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Since radius and DOT_MARGIN are both dip2px(5), the width is four radii per page: if that
	 * were 10px, four pages would give (20 + 20) * 4 = 160px. The height is three dot diameters.
	 */
	private void updateCenterDotView() {
		int radius = DensityUtil.dip2px(5);
		int divide = DOT_MARGIN * 2;
		mDotView.setRadius(radius);
		mDotView.setMargin(divide);
		mDotView.setTotalCount(mPageSize);
		LayoutParams params = new LayoutParams((radius * 2 + divide) * mPageSize, radius * 6);
		params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		params.bottomMargin = divide;
		params.leftMargin = DOT_MARGIN;
		mDotView.setLayoutParams(params);
	}
	
	/**
	 * Each dot takes one diameter plus one margin, so four pages give a width of (2 * DOT_RADIUS +
	 * DOT_MARGIN) * 4.
	 */
	private void updateRightDotView() {
		mDotView.setRadius(DOT_RADIUS);
		mDotView.setMargin(DOT_MARGIN);
		mDotView.setTotalCount(mPageSize);
		LayoutParams params = new LayoutParams((DOT_RADIUS * 2 + DOT_MARGIN) * mPageSize, DOT_RADIUS * 2);
		params.gravity=Gravity.RIGHT|Gravity.BOTTOM;
		params.bottomMargin = DOT_MARGIN;
		params.rightMargin = DOT_MARGIN;
		mDotView.setLayoutParams(params);
	}
	
	/**
	 * Null or empty input returns at once and leaves the current pages in place. Otherwise the old
	 * pages are removed, mPageSize is reset and the indicator is resized before the adapter gets
	 * the new views.
	 */
	public void addImages(List<View> urls) {
		if(urls == null || urls.size() <= 0){
			return;
		}
		removeAllImageView();
		mPageSize = urls.size();
		if(mStyle == STYLE_DOT_CENTER){
			updateCenterDotView();
		} else if(mStyle == STYLE_DOT_RIGHT){
			updateRightDotView();
		} else if(mNumberTextView != null ){
			mNumberTextView.setText("1/" + mPageSize);
		}
		mAdapter.setUrls(urls);
	}
	
	/** 移除所有图片 **/
	public void clearAllView(){
		// Removes every child of this frame, including the pager and the indicator, not just the
		// pages.
		removeAllViews();
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
	}
	
	public int getCurrentItem(){
		return mViewPager.getCurrentItem();
	}

	/**获取广告内部ViewPage*/
	public AdvViewPager getViewPager(){
		return mViewPager;
	}
	
	/**@see #getViewPager()*/
	public AdvViewPager getmViewPager(){
		return mViewPager;
	}
	
	/**初始化轮播样式*/
	public void initStyle(int style){
		// Adds the indicator for the chosen style; a value other than the three style constants
		// adds none.
		mStyle = style;
		switch (style) {
		case STYLE_DOT_CENTER:
			initCenterDotView();
			break;
		case STYLE_DOT_RIGHT:
			initRightDotView();
			break;
		case STYLE_NUMBER:
			initNumberView();
			break;
		}
	}
	
	public boolean isStartedLoop() {
		return isStartedLoop;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// 1 is ViewPager.SCROLL_STATE_DRAGGING, so isScroll is true only while a finger moves the
		// pager and false when it is idle or settling.
		if (state == 1) {
			isScroll = true;
		} else {
			isScroll = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		isScroll = false;
		currentItem = position;
		switch (mStyle) {
		case STYLE_DOT_CENTER:
		case STYLE_DOT_RIGHT:
			if(mDotView != null){
				// Modulo maps the virtual position to a real page: with 4 pages, position
				// 536870914 selects dot 2, and the number style shows 3/4.
				mDotView.selectPosition(position % mPageSize);
			}
			break;
		case STYLE_NUMBER:
			if(mNumberTextView != null){
				mNumberTextView.setText((position % mPageSize + 1) + "/" + mPageSize);
			}
			break;
		}
	}
	
	/**回收图片*/
	public void recycleImages() {
		// Does nothing when the adapter has no pages; otherwise the timer is stopped before the
		// pages are removed.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			stopScroll();
			removeAllImageView();
			mAdapter.recycleImageView();
		}
	}
	
	/**移除所有图片*/
	public void removeAllImageView(){
		if (mViewPager != null) {
			mViewPager.removeAllViews();
		}
		if(mAdapter != null){
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**设置paper默认位置*/
	public void setCurrentItem(int index,boolean smoothScroll){
		// Only indexes of real pages are accepted; values out of range are ignored.
		if(index >= 0 && index < mPageSize){
			mViewPager.setCurrentItem(index, smoothScroll);
		}
	}
	
	/**设置图片数据，将图片转换为广告图片，添加到界面上*/
	public void setData(List<Advert> data){
		// The list is kept so showImages can rebuild the pages later. A null list removes the
		// pages but leaves mPageSize unchanged.
		list = data;
		if(list == null){
			removeAllImageView();
		} else {
			addImages(getAdvImages(list));
		}
	}
	
	public void setIndex(int index) {
		currentItem = index;
		if (isLoop && mPageSize > MIN_PAGE) {
			// Jumps deep into the virtual range, to a multiple of the page count, so there are pages
			// to the left. Example with 4 pages and index 1: (2147483647 / 4 / 4 + 1) * 4 + 1 =
			// 536870913.
			currentItem = (Integer.MAX_VALUE / mPageSize / mPageSize + 1) * mPageSize + index;
		}
		// Without looping, or with MIN_PAGE pages or fewer, the index is used as it is; the jump
		// is not animated.
		mViewPager.setCurrentItem(currentItem, false);
	}
	
	/**轮播间隔时间单位为S*/
	public void setInterval(int interval){
		// The interval is read only when startScroll schedules the timer, so a change takes effect
		// on the next start.
		playInterval = interval;
	}
	
	/**
	 * Disabling looping stops a running timer first: stopScroll checks isLoop.
	 */
	public void setLoop(boolean isLoop) {
		if (!isLoop) {
			stopScroll();
			scheduledExecutorService = null;
		}
		this.isLoop = isLoop;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**开始轮播图片，重置图片时必须调用*/
	public void showImages() {
		// Rebuilds the pages from the stored list, then restarts the timer so it counts a full
		// interval from now.
		setData(list);
		stopScroll();
		startScroll();
	}
	
	/**开始轮播图片*/
	public void startScroll() {
		// With looping off, no timer starts. The first tick comes after playInterval seconds, then
		// one every playInterval seconds at a fixed rate.
		if(isLoop){
			//开启线程重复定时执行指定表达式任务
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, playInterval, playInterval, TimeUnit.SECONDS);
			isStartedLoop = true;
		}
	}
	
	/**停止轮播图片*/
	public void stopScroll(){
		// shutdown cancels the pending periodic ticks; the executor is not reused, since
		// startScroll creates a new one.
		if (isLoop && scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			isStartedLoop = false;
		}
	}

	/**
	 * 广告图片点击事件回调
	 */
	public interface OnItemClickListener {
	    
	    public void onItemClick(Advert advert);
	    
	}
}
