/*
 * Holds the one DefaultRequestProxy, created when this class is first initialized.
 */
package cn.selrilor.market.proxy;

/**
 * 单例持有者。
 */
class InstanceHolder {
	static DefaultRequestProxy instance = new DefaultRequestProxy();
}
