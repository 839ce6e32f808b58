/*
 * Receives the outcome of a gift request from GiftDetailCallback, either the new gift or an error
 * code.
 */
package cn.selrilor.market.ui.adapters;

import cn.selrilor.market.model.GiftInfo;

public interface GiftListener {
    void onReceived(GiftInfo giftDetailInfo);

    void onReceiveFailed(int errorCode);
}
