/*
 * Run by LoginChecker once a valid user for the requested cc is set.
 */
package cn.selrilor.market.util;

public interface LoginSuccessListener {

    /**
     * 登录成功
     */
    void onSuccess();

}
