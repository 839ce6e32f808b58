/*
 * Extends BaseResponse with an inf field holding a List of Article; the getter returns that same
 * list reference.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Article;

import java.util.List;

public class ArticleListResponse extends BaseResponse {

    public List<Article> inf;

    public List<Article> getInf() {
        return inf;
    }

    public void setInf(List<Article> inf) {
        this.inf = inf;
    }
}
