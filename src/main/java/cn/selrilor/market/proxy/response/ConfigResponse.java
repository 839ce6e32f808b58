/*
 * BaseResponse whose inf payload is an InitResponse holding lists and Config objects.
 */
package cn.selrilor.market.proxy.response;

public class ConfigResponse extends BaseResponse {

    private InitResponse inf;

    public InitResponse getInf() {
        return inf;
    }

    public void setInf(InitResponse inf) {
        this.inf = inf;
    }
}
