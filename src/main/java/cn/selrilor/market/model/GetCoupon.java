/*
 * Holds a share string and an int status; nothing here gives status values a meaning.
 */
package cn.selrilor.market.model;

public class GetCoupon {
    private String share;
    private int status;

    public String getShare() {
        return share;
    }
    public int getStatus() {
        return status;
    }
    public void setShare(String share) {
        this.share = share;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
