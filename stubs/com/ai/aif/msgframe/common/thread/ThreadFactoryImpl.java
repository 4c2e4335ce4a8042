package com.ai.aif.msgframe.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the host framework's thread factory: daemon threads named from a prefix, so a
 * process can end while senders are idle.
 */
public class ThreadFactoryImpl implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger();
	private final String prefix;

	public ThreadFactoryImpl(String prefix) {
		this.prefix = prefix;
	}

	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	}
}
