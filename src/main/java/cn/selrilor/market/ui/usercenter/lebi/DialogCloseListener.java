/*
 * Closes the LebiMainView explain dialog when the dialog's close button is clicked.
 */
package cn.selrilor.market.ui.usercenter.lebi;

import android.view.View;

class DialogCloseListener implements View.OnClickListener{

	final LebiMainView mainView;

	DialogCloseListener(LebiMainView mainView) {
		this.mainView = mainView;
	}
	
	@Override
	public void onClick(View v) {
	    // Reads the field at click time; showExplainDialog sets it before wiring this listener.
	    mainView.explainDialog.dismiss();
	}    	
}
