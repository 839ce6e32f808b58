/*
 * BaseResponse carrying one MessageCount object in a private inf field, exposed through final
 * getter and setter methods.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.MessageCount;

public class MessageCountResponse extends BaseResponse {

    private MessageCount inf;

    public final MessageCount getInf() {
        return this.inf;
    }

    public final void setInf(MessageCount messages) {
        this.inf = messages;
    }
}
