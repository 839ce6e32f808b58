/*
 * Names threads from a counter that starts at 0, giving "myThreadPool thread:0", then ":1", and so
 * on.
 */
package cn.selrilor.common.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

	/** 线程编号 */
	private final AtomicInteger threadNumber = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
	}

}
