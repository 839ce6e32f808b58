/*
 * BaseResponse subtype carrying one Article in its public inf field, with plain accessors.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Article;

public class ArticleInfoResponse extends BaseResponse {

    public Article inf;

    public Article getInf() {
        return inf;
    }

    public void setInf(Article inf) {
        this.inf = inf;
    }

}
