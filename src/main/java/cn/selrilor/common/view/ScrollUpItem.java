/*
 * Holds the title and content of one entry shown by a ScrollUpTextView, plus a text field that the
 * constructor leaves null.
 */
package cn.selrilor.common.view;

class ScrollUpItem {
		 String title; 
		 String content; 
		 
		 final ScrollUpTextView view;
		 
		 String text;
		
		public ScrollUpItem(ScrollUpTextView view,String title,String content) {
			this.view = view;
			this.title = title; 
			this.content = content; 
		}
		
	 }
