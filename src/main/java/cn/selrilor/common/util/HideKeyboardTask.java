/*
 * Timer task that gets the activity's InputMethodManager and, when an input method is active,
 * toggles the soft keyboard.
 */
package cn.selrilor.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 隐藏软键盘任务
 */
class HideKeyboardTask extends TimerTask {  
          
        private final Activity activity;  
          
        HideKeyboardTask(Activity activity) {  
                super();  
                this.activity = activity;  
        }  
          
        @Override  
        public void run() {  
                // When scheduled on a java.util.Timer, this runs on the timer's background thread
                // and not on the UI thread.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
                 
                if (imm.isActive()) {  
                	//toggleSoftInput()这个函数用来显示或者隐藏输入法，但必须只支持在焦点下才能使用，切记
                	//如果屏幕上显示输入法则将其隐藏，如果屏幕上没显示则将其显示出来
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);     
                }  
        }  
          
}
