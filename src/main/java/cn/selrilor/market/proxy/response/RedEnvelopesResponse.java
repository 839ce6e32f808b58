/*
 * BaseResponse carrying a List of RedEnvelopes in its private inf field, exposed through plain
 * getter and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.RedEnvelopes;

import java.util.List;

public class RedEnvelopesResponse extends BaseResponse {

    private List<RedEnvelopes> inf;

    public List<RedEnvelopes> getInf() {
        return inf;
    }

    public void setInf(List<RedEnvelopes> inf) {
        this.inf = inf;
    }

}
