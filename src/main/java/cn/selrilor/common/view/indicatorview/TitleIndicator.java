/*
 * Draws a row of equally weighted TextView tabs, with an underline beneath the selected tab's text
 * and a thinner line along the bottom edge. The helper binds it to a ViewPager through bindTabs.
 * setTabs rebuilds the tab views, and setCurrentTab keeps view selection, text colour and the
 * pager's page together. The pager feeds scroll pixels through setScrollOffset, and onDraw turns
 * them into the underline's position, so the line slides as pages are swiped. Clicks and focus on
 * tabs also select tabs.
 */
package cn.selrilor.common.view.indicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.view.indicatorview.IndicatorHelper.TabInfo;
import cn.selrilor.market.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tabs with a bottom line and a text for each tab.
 */
public class TitleIndicator extends LinearLayout implements OnClickListener,
        OnFocusChangeListener {
    private static final int DEFAULT_FOOT_COLOR = Color.parseColor("#1196EE");

    /**
     * Pager scroll position in pixels; onDraw subtracts the current page's start from it to get
     * the partial swipe.
     */
    private int scrollOffset = 0;
    private List<TabInfo> tabs;
    private int currentTab = 0;
    private ViewPager viewPager;

    private Paint footLinePaint;
    private Paint footLineNormalPaint;
    private float footLineHeight;
    private int footLineColor;
    private int textColor;
    private int selectedTextColor;
    /**
     * Tab view ids are this base plus the tab index, which lets onClick get the index back from
     * the id.
     */
    private final int idBase = 0x100000 - 0x10; // Hack for id generation.
    private boolean changeOnClick = true;
    private List<TextView> tabTextViews;
    private float textSize;
    private Context context;
    private int tabIdCounter = 0;
    private int tabWidth = 0;
    private int tabCount = 0;
    private boolean changeTabColor = false;

    public TitleIndicator(Context context) {
        this(context, null);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        this.context = context;

        footLineColor = getResources().getColor(R.color.slide_title_press);
        footLineHeight = getResources().getDimension(R.dimen.px3_dip);
        textColor = getResources().getColor(R.color.slide_title_normal);
        selectedTextColor = getResources().getColor(R.color.slide_title_press);
        initPaints(footLineHeight, footLineColor);
        tabTextViews = new ArrayList<TextView>();
    }

    /**
     * 初始化线条参数
     * 
     * @param lineHeigth 线宽
     * @param lineColor
     */
    private void initPaints(float lineHeigth, int lineColor) {
        footLinePaint = new Paint();
        footLinePaint.setStyle(Style.FILL_AND_STROKE);
        footLinePaint.setStrokeWidth(lineHeigth);
        footLinePaint.setColor(lineColor);
        footLineNormalPaint = new Paint();
        footLineNormalPaint.setColor(lineColor);
        footLineNormalPaint.setStyle(Style.FILL_AND_STROKE);
        // The bottom-edge line uses half the underline's stroke width.
        footLineNormalPaint.setStrokeWidth(lineHeigth / 2);
    }

    private void setTabTextColor(View v, boolean checked) {
        TextView tv = (TextView) v;
        tv.setTextColor(checked ? selectedTextColor : textColor);
    }

    private String getTabTitle(int index) {
        // Falls back to "title N" when the list has no entry for the index.
        String title = "title " + index;
        if (tabs != null && tabs.size() > index)
                title = tabs.get(index).getTitle();
        return title;
    }

    private int getTabIconRes(int index) {
        int iconRes = 0;
        if (tabs != null && tabs.size() > index)
                iconRes = tabs.get(index).getIconResId();
        return iconRes;
    }

    private boolean isTabChecked(int index) {
        boolean checked = false;
        if (tabs != null && tabs.size() > index)
                checked = tabs.get(index).selected;
        return checked;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    protected void addTextTab(int position, String string, int iconRes,
            boolean checked) {
        TextView tab = new TextView(context);
        tab.setTextColor(textColor);
        tab.setGravity(Gravity.CENTER);
        // A size of 0 keeps the TextView default; any positive size is applied in pixels.
        if (textSize > 0.0f)
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tab.setText(string);

        if (iconRes > 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        // Ids run idBase, idBase+1 and so on, because setTabs resets the counter before
        // rebuilding.
        tab.setId(idBase + tabIdCounter++);
        tab.setOnClickListener(this);

        // Equal weights split the width evenly, which onDraw relies on when it takes getWidth() /
        // tabCount as each tab's width.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        this.addView(tab, params);
        tabTextViews.add(tab);
    }

    /**
     * Binds the indicator to the viewpager.
     */
    public void bindTabs(int pageIndex, List<TabInfo> tabs, ViewPager viewPager) {
        this.viewPager = viewPager;
        // setTabs rebuilds the tab views from a fresh id counter and brings currentTab back in
        // range.
        setTabs(tabs);

        // Runs after setTabs so the index is checked against the new tab count; an out-of-range
        // value is ignored.
        setCurrentTab(pageIndex);
        invalidate();
    }

    public synchronized void syncCurrentTab(int position) {
        // Only acts on a change, so a repeated selection does not push the same page to the pager
        // again.
        if (this.currentTab != position) {
            setCurrentTab(position);
            invalidate();
        }
    }

    public boolean getChangeOnClick() {
        return changeOnClick;
    }

    public int getTabCount() {
        return getChildCount();
    }

    public void onClick(View v) {
        int id = v.getId();
        // For example, id idBase+2 yields position 2; setCurrentTab ignores positions outside the
        // tab range.
        int position = id - idBase;
        if (changeOnClick) {
            setCurrentTab(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scrollOffsetPer = this.scrollOffset;
        if (tabCount != 0) {
        	tabWidth = getWidth() / tabCount;
        	// Subtracting the current page's start leaves only the partial swipe, and dividing by
        	// tabCount scales page pixels to tab pixels when the indicator and pager are equally
        	// wide. Example: width 720, three tabs, current tab 0, offset 360 gives 120, half of a
        	// 240 px tab.
        	scrollOffsetPer -= currentTab
					* (getWidth() + viewPager.getPageMargin());
        	// integer division per tab
        	scrollOffsetPer = (int) scrollOffsetPer / tabCount;
        	
        } else {
			// With no tabs, the whole width counts as one tab.
			tabWidth = getWidth();
		}
        Path path = new Path();
        Path path1 = new Path();
        // Needs a view for the current tab, since the underline is sized to that tab's text width.
        TextView view = tabTextViews.get(currentTab);
        float w = view.getPaint().measureText( view.getText().toString());
        float lStart = scrollOffsetPer + (currentTab + 0.0f) * tabWidth;
        float lEnd = scrollOffsetPer + (currentTab + 1.0f) * tabWidth ;
        // Centres the underline under the text: a 240 px tab starting at 120 with text 60 px wide
        // gives a margin of 90, so the line spans 210 to 270.
        float mStart = (lEnd - lStart - w) / 2;
        float l = lStart + mStart;
        float r = lEnd - mStart;
    	// The underline is twice footLineHeight tall and reaches the bottom edge, shifted down one
    	// pixel.
    	float top = getHeight() - footLineHeight * 2;
    	float bottom = getHeight();
    	
        path.moveTo(l, top+ 1);
        path.lineTo(r, top + 1);
        path.lineTo(r, bottom + 1);
        path.lineTo(l, bottom + 1);
        // The full-width line runs along the bottom edge with the half-width paint.
        path1.moveTo(0f, getHeight());
        path1.lineTo(getWidth(), getHeight());
        canvas.drawPath(path, footLinePaint);
        canvas.drawPath(path1, footLineNormalPaint);
        path.close();
        path1.close();
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // When the indicator itself gains focus, focus passes to the current tab's view.
        if (v == this && hasFocus && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
            return;
        }
        // A tab view that gains focus becomes the current tab.
        if (hasFocus) {
            int i = 0;
            int numTabs = getTabCount();
            while (i < numTabs) {
                if (getChildAt(i) == v) {
                    setCurrentTab(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before any scroll event, for example when starting on tab 2 of a 720 px indicator, the
        // offset is preset to 1440 so onDraw finds no partial swipe and the underline sits under
        // tab 2.
        if (scrollOffset == 0 && currentTab != 0)
                this.scrollOffset = (getWidth() + viewPager.getPageMargin())
                        * currentTab;
    }

    public void setChangeOnClick(boolean changeOnClick) {
        this.changeOnClick = changeOnClick;
    }

    public void setChangeTabColor(boolean changeTabColor) {
        this.changeTabColor = changeTabColor;
        if (changeTabColor) {
            // The selected colour becomes the underline colour and is reapplied to the current
            // tab; passing false keeps the colour already in use.
            selectedTextColor = footLineColor;
            this.setCurrentTab(this.currentTab);
        }
    }

    public synchronized void setCurrentTab(int newTab) {
        // Out-of-range indices are ignored, and with no tabs that is every index.
        if (newTab < 0 || newTab >= getTabCount())
                return;

        // currentTab must still name an existing child; setTabs resets it to 0 when it falls
        // outside the new range.
        View oldSelected = getChildAt(currentTab);
        oldSelected.setSelected(false);
        setTabTextColor(oldSelected, false);

        currentTab = newTab;
        View newSelected = getChildAt(currentTab);
        newSelected.setSelected(true);
        setTabTextColor(newSelected, true);
        // Moves the pager too, so a tab click or focus change turns the page.
        viewPager.setCurrentItem(currentTab);
        invalidate();
    }

    public void setDisplayedPage(int pageNumber) {
        // Only records the index; tab views, colours and the pager are left as they are.
        this.currentTab = pageNumber;
    }

    /**
     * Sets the foot line color.
     * 
     * @param footLineColor the foot line color
     */
    public void setFootLineColor(int footLineColor) {
        this.footLineColor = footLineColor;
        footLinePaint.setColor(this.footLineColor);
        // Recolours both the underline and the bottom line; setFootLineNormalColor called
        // afterwards sets the bottom line apart.
        footLineNormalPaint.setColor(this.footLineColor);
        invalidate();
    }
    
    public void setFootLineNormalColor(int color){
    	this.footLineNormalPaint.setColor(color);
    	invalidate();
    }

    /**
     * Sets the foot line height.
     * 
     * @param footLineHeight the foot line height
     */
    public void setFooterLineHeight(float footLineHeight) {
        // onDraw uses the new height for the underline's top, but both paints keep the stroke
        // widths set in the constructor.
        this.footLineHeight = footLineHeight;
        invalidate();
    }

    /**
     * Sets the tabs.
     * 
     * @param tabs the new tabs
     */
    public void setTabs(List<TabInfo> tabs) {
        this.removeAllViews();
        tabTextViews.clear();
        tabIdCounter = 0;
        this.tabs = tabs;
        // The list must be non-null; an empty list leaves no tab views.
        tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++)
                addTextTab(i, getTabTitle(i), getTabIconRes(i), isTabChecked(i));
        // Keeps currentTab usable as a child index after the list shrinks; for example, tab 3 with
        // two tabs becomes 0.
        if (currentTab >= tabCount)
                currentTab = 0;
        invalidate();
    }

    /**
     * Sets the text color.
     * 
     * @param textColor the text color
     */
    public void setTextColor(int textColor) {
        // Applies to tabs built later and to tabs recoloured by setCurrentTab; existing unselected
        // tabs keep their colour until then.
        this.textColor = textColor;
        invalidate();
    }

    /**
     * Sets the text size.
     * 
     * @param textSize the new text size
     */
    public void setTextSize(float textSize) {
        // Only tabs built afterwards by setTabs or bindTabs pick up this size.
        this.textSize = textSize;
    }
}
