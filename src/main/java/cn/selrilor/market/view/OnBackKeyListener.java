/*
 * Callback consulted by KeyDownDialog on key presses; its result becomes the onKeyDown return
 * value.
 */
package cn.selrilor.market.view;

public interface OnBackKeyListener {
    boolean handleBack();
}
