/*
 * BaseResponse subtype carrying a List of HotWord entries in its private inf field, with plain
 * accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.HotWord;

import java.util.List;

public class HotWordResponse extends BaseResponse {
    private List<HotWord> inf;

    public List<HotWord> getInf() {
        return inf;
    }

    public void setInf(List<HotWord> inf) {
        this.inf = inf;
    }
}
