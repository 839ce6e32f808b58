/*
 * Dismisses the helper's coupon dialog when the coupon view reports that it has finished.
 */
package cn.selrilor.market.ui.game;

import cn.selrilor.common.view.OnFinishListener;

class CouponDialogListener implements OnFinishListener {
	
	final GameDetailsHelper  owner  ; 
	
	CouponDialogListener(GameDetailsHelper owner){
		this.owner = owner ;
	}
	

	
	@Override
	public void onFinish() {
		owner.couponDialog.dismiss();		
	}
}
