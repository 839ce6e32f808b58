/*
 * BaseResponse whose private inf holds one SecretQuestion object, exposed through final getter and
 * setter methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.SecretQuestion;

public class SecretQuestionResponse extends BaseResponse {

    private SecretQuestion inf;

    public final SecretQuestion getInf() {
        return inf;
    }

    public final void setInf(SecretQuestion data) {
        this.inf = data;
    }
}
