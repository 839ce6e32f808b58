/*
 * Public-field message record with no accessors; sendtime is a long.
 */
package cn.selrilor.market.model;

public class Message {
    public String itemid;
    //标题
    public String title;
    //内容
    public String content;
    public long sendtime;
    public String uid;
}
