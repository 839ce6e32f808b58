/*
 * BaseResponse whose private inf holds a List of Message objects; the final accessors pass the
 * reference unchanged.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Message;

import java.util.List;

public class MessagesResponse extends BaseResponse {

    private List<Message> inf;

    public final List<Message> getInf() {
        return this.inf;
    }

    public final void setInf(List<Message> arrayList) {
        this.inf = arrayList;
    }
}
