/*
 * BaseResponse whose public inf holds a single GameCommentObj, not a List, with final getter and
 * setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.GameCommentObj;

public class GameCommentListResponse extends BaseResponse {

    public GameCommentObj inf;

    public final GameCommentObj getInf() {
        return this.inf;
    }

    public final void setInf(GameCommentObj commentsObj) {
        this.inf = commentsObj;
    }
}
