/*
 * Registered by InformationActivity between onStart and onStop. Each registry change reloads all
 * three tab lists through their state managers, whichever tab is shown.
 */
package cn.selrilor.market.ui.information;

import cn.selrilor.market.broadcasts.Callback;

class RefreshAllListener implements Callback {
	final InformationActivity	activity;
	
	RefreshAllListener(InformationActivity activity){
	  this.activity = activity;
	}

  private void refreshAll() {
    this.activity.informationFragment.getStateManager().reload();
    this.activity.activityFragment.getStateManager().reload();
    this.activity.topicFragment.getStateManager().reload();
  }

  @Override
  public void onChanged() {
    refreshAll();
  }
  
}
