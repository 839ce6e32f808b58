/*
 * Page loader for messages that adds a lastid parameter to every request. Page 1 always sends "0",
 * and later pages send the id last passed to setLastId, which MessagesLoadCallback updates from
 * the last item of each non-empty reply.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;

import cn.selrilor.market.model.Message;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.MessagesResponse;
import cn.selrilor.market.ui.base.BaseListPage;
import cn.selrilor.market.ui.base.PageLoader;

import java.util.Map;

/**
 * 加载第XX页数据
 */
public class MessagePageLoader extends PageLoader<MessagesResponse, Message> {
    private final String lastIdParamName = "lastid";
    /**
     * Example: after a reply whose last item has itemid "57", the request for page 2 sends
     * lastid=57, and a request for page 1 resets it to "0".
     */
    private String lastId = "0";

    public MessagePageLoader(Context context, BaseListPage<Message> listPage, BaseRequest<MessagesResponse> requester) {
        super(context, listPage, requester);
    }

    @Override
    protected void fillParams(int page) {
        super.fillParams(page);
        if (page == 1) {
            lastId = "0";
        }
        // The params map is read after super fills it, extended and set back, so the parameters
        // from the base class are kept.
        Map<String, String> param = request.getParams();
        param.put(lastIdParamName, lastId + "");
        request.setParams(param);
    }

    public final void setLastId(String lastId) {
        this.lastId = lastId;
    }
}
