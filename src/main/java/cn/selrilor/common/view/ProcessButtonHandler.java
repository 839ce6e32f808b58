/*
 * Animates the progress text of a ProcessButton. While state is 2 and currentProgress is below
 * targetProgress, each message 2 adds 0.1, shows the formatted value and reposts itself after 50
 * ms. Otherwise the text shows the target percentage and the loop stops. For example, going from 0
 * to 5 takes 50 steps, about 2.5 seconds.
 */
package cn.selrilor.common.view;

import android.os.Handler;
import android.os.Message;

class ProcessButtonHandler extends Handler{
	 
	final ProcessButton button;
	
    ProcessButtonHandler(ProcessButton button){
		this.button = button;
	}
	

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (button.state == 2 && button.currentProgress < button.targetProgress) {
					button.currentProgress += 0.1f;
					button.setText(button.progressFormat.format(button.currentProgress) + "%");
					button.handler.sendEmptyMessageDelayed(2, 50);
				}else{
					button.setText(button.progressFormat.format(button.targetProgress) + "%");
				}
			}
		}
}
