/*
 * BaseResponse carrying a List of LebiDownload in the public inf field, also exposed through
 * getter and setter.
 */
package cn.selrilor.market.proxy.response;

import cn.selrilor.market.model.LebiDownload;

import java.util.List;

public class LebiDownloadListResponse extends  BaseResponse {
    public List<LebiDownload> inf;

    public List<LebiDownload> getInf() {
        return inf;
    }

    public void setInf(List<LebiDownload> inf) {
        this.inf = inf;
    }
}
