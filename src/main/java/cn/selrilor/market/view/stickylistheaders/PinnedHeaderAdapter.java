/*
 * Lets a list adapter report each position's header state and fill the pinned header.
 */
package cn.selrilor.market.view.stickylistheaders;

import android.view.View;

public abstract interface PinnedHeaderAdapter
{
  public abstract void configurePinnedHeader(View header, int position, int alpha);
  
  public abstract int getHeaderState(int position);
}
