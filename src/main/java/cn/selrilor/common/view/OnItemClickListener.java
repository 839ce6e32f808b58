/*
 * Click callback that passes the clicked view along with its title and content strings.
 */
package cn.selrilor.common.view;

import android.view.View;

/**
* 监听
*/
public interface OnItemClickListener {

   public void onClick(View view, String title, String content);

}
