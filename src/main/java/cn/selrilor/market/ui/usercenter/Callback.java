/*
 * Declares a single no-argument, no-result action that callers can run.
 */
package cn.selrilor.market.ui.usercenter;

public interface Callback {
    void execute();
}
