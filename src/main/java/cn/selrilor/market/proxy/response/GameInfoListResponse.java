/*
 * BaseResponse subtype holding a List of GameInfo in its public inf field, with matching getter
 * and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GameInfo;

import java.util.List;

public class GameInfoListResponse extends BaseResponse {

    public List<GameInfo> inf;

    public List<GameInfo> getInf() {
        return inf;
    }

    public void setInf(List<GameInfo> inf) {
        this.inf = inf;
    }
}
