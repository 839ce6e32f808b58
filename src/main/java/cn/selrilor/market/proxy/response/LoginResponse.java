/*
 * BaseResponse subtype whose private inf field carries a single User object.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.User;

public class LoginResponse extends BaseResponse {

    private User inf;

    public User getInf() {
        return inf;
    }

    public void setInf(User inf) {
        this.inf = inf;
    }
}
