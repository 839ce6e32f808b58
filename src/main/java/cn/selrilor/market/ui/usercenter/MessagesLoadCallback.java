/*
 * Feeds each loaded message page into the message activity's adapter and moves the loader's paging
 * cursor to the id of the last message received. Load start and load error do nothing here.
 */
package cn.selrilor.market.ui.usercenter;

import cn.selrilor.market.proxy.response.MessagesResponse;
import cn.selrilor.market.ui.base.PageLoadCallback;

class MessagesLoadCallback implements PageLoadCallback<MessagesResponse> {

    final MessageActivity activity;

    MessagesLoadCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadError(int loadType) {
    }

    @Override
    public void onLoadStart(int loadType) {

    }

    @Override
    public void onLoadSuccess(int type, MessagesResponse messageResponse) {
        // finishReload runs on every success, before the choice between showing content and
        // showing the error view.
        activity.adapter.finishReload(type);
        boolean hasItems = messageResponse != null && messageResponse.getInf() != null && messageResponse.getInf().size() != 0;
        // An empty reply while data is already shown still goes to content, so the existing list
        // stays. An empty reply with nothing shown shows the network error view.
        if (hasItems || activity.adapter.hasData()) {
            // 只有返回了数据时才更新最后一条的 id
            if (hasItems) {
                // Example: items with itemid "10", "11" and "12" set lastId to "12" for the next
                // page request.
                activity.messageLoader.setLastId(messageResponse.getInf().get(messageResponse.getInf().size() - 1).itemid);
            }
            activity.adapter.dispatchData(type, messageResponse != null ? messageResponse.getInf() : null);
            activity.adapter.showContent();
        } else {
            activity.adapter.showNetworkError();
        }

    }
}
