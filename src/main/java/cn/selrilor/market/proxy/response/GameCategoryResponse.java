/*
 * BaseResponse carrying a List of GameCategory in the public inf field, also reachable through
 * plain getter and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GameCategory;

import java.util.List;

public class GameCategoryResponse extends BaseResponse {

    public List<GameCategory> inf;

    public List<GameCategory> getInf() {
        return inf;
    }

    public void setInf(List<GameCategory> inf) {
        this.inf = inf;
    }
}
