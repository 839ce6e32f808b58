/*
 * Extends ListView to draw one extra header view pinned over the top rows. The header is measured
 * in onMeasure, placed at the top in onLayout and drawn last in dispatchDraw; the headerVisible
 * flag, set by configureHeaderView, decides whether it is drawn at all. configureHeaderView asks
 * the adapter for the state of a position and, in state 2, slides the header up and fades it as
 * the first row's bottom edge rises past it. The adapter given to setAdapter must implement
 * PinnedHeaderAdapter.
 */
package cn.selrilor.market.view.stickylistheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	
	private View pinnedHeader;
	private int headerWidth;
	private int headerHeight;
	private boolean headerVisible;
	private PinnedHeaderAdapter headerAdapter;

	public PinnedHeaderListView(Context context, AttributeSet attributeset, int defStyle) {
		super(context, attributeset, defStyle);
	}


	public PinnedHeaderListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public void setPinnedHeaderView(View view)
	{
		pinnedHeader = view;
		
		if(pinnedHeader != null)
		{
			// Edge fading is switched off whenever a header is set; requestLayout then runs
			// measure and layout so the new header gets its size and place.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	  protected void dispatchDraw(Canvas canvas)
	  {
	    super.dispatchDraw(canvas);
	    if (this.headerVisible)
	    {
	      // Drawn after the rows, so the header covers whatever row lies beneath it.
	      drawChild(canvas, this.pinnedHeader, getDrawingTime());
	    }
	  }
	  
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    if (this.pinnedHeader != null)
	    {
	      measureChild(this.pinnedHeader, widthMeasureSpec, heightMeasureSpec);
	      this.headerWidth = this.pinnedHeader.getMeasuredWidth();
	      this.headerHeight = this.pinnedHeader.getMeasuredHeight();
	    }
	  }
	  
	  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	  {
	    super.onLayout(changed, left, top, right, bottom);
	    if (this.pinnedHeader != null)
	    {
	      this.pinnedHeader.layout(0, 0, this.headerWidth, this.headerHeight);
	      configureHeaderView(getFirstVisiblePosition());
	    }
	  }
	  
	  public void setAdapter(ListAdapter adapter)
	  {
	    super.setAdapter(adapter);
	    // The cast throws ClassCastException for any non-null adapter that does not implement
	    // PinnedHeaderAdapter.
	    this.headerAdapter = ((PinnedHeaderAdapter)adapter);
	  }
	  
	  public void configureHeaderView(int position)
	  {
	    if (this.pinnedHeader == null) {
	      return;
	    }
	    // Positions at or past the number of list header views are shifted down by that number to
	    // index adapter items; smaller positions pass through unchanged.
	    if (getHeaderViewsCount() <= position) {
	      position -= getHeaderViewsCount();
	    }
	    switch (this.headerAdapter.getHeaderState(position))
	    {
	    case 1: 
	      this.headerAdapter.configurePinnedHeader(this.pinnedHeader, position, 255);
	      if (this.pinnedHeader.getTop() != 0) {
	        this.pinnedHeader.layout(0, 0, this.headerWidth, this.headerHeight);
	      }
	      this.headerVisible = true;
	      break;
	    case 2: 
	      View firstView = getChildAt(0);
	      if (firstView != null)
	      {
	        int bottom = firstView.getBottom();
	        int headerHeight = this.pinnedHeader.getHeight();
	        int y;
	        int alpha;
	        if (bottom < headerHeight)
	        {
	          y = bottom - headerHeight;
	          // Integer math, e.g. headerHeight 40 and bottom 30 give y = -10 and alpha = 255 * 30
	          // / 40 = 191; alpha reaches 0 when bottom is 0.
	          alpha = 255 * (headerHeight + y) / headerHeight;
	        }
	        else
	        {
	          y = 0;
	          alpha = 255;
	        }
	        this.headerAdapter.configurePinnedHeader(this.pinnedHeader, position, alpha);
	        // Relayout happens only when the offset changed, which avoids a layout pass on every
	        // call.
	        if (this.pinnedHeader.getTop() != y) {
	          this.pinnedHeader.layout(0, y, this.headerWidth, this.headerHeight + y);
	        }
	        this.headerVisible = true;
	      }
	      break;
	    // State 0 hides the header; any other unlisted state leaves headerVisible as it was.
	    case 0: 
	      this.headerVisible = false;
	      break;
	    }
	  }
}
