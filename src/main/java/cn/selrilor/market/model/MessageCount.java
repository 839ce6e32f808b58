/*
 * Wraps a single public int, unread, which defaults to 0.
 */
package cn.selrilor.market.model;

public class MessageCount {
    public int unread;
}
