/*
 * BaseResponse carrying a List of Bill in inf; final accessors pass the list reference straight
 * through.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.Bill;

import java.util.List;

public class BillListResponse extends BaseResponse {
    public List<Bill> inf;

    public final List<Bill> getInf() {
        return inf;
    }

    public final void setInf(List<Bill> list) {
        this.inf = list;
    }
}
