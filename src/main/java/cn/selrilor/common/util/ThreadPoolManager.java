/*
 * One static ThreadPoolExecutor that runs every task passed to execute, using NamedThreadFactory
 * for thread names. keepAliveTime 10000 is passed with TimeUnit.SECONDS.
 */
package cn.selrilor.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器工具类
 */
public class ThreadPoolManager {

	/** 核心线程池大小 */
	private static int corePoolSize = 5; 

	/** 最大线程数 */
	private static int maximumPoolSize = 100; 

	/** 线程池中超过corePoolSize数目的空闲线程最大存活时间；
	 * 可以allowCoreThreadTimeOut(true)使得核心线程有效时间 */
	private static int keepAliveTime = 1000 * 10; 

	/** 任务队列 */
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10); 

	private static ThreadFactory threadFactory = new NamedThreadFactory();

	/** 线程池执行器 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 
			keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory); 

	/**
	 * 执行任务
	 */
	public static void execute(Runnable task) {
		// Up to 5 threads are started first, then up to 10 tasks queue, then threads grow to 100.
		// Beyond that, the default AbortPolicy throws RejectedExecutionException.
		executor.execute(task);
	}

}
