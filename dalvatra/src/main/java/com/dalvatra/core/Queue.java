package com.dalvatra.core;

import java.util.Collection;

/**
 * 队列接口，用于拓展自定义的队列 <br>
 */
public interface Queue<E> extends Collection<E> {
	
	/**
	 * 向队列插入指定对象
	 * @param e
	 * @return
	 */
	boolean add(E e);

	/**
	 * 向队列插入指定对象e
	 * @param e
	 * @return
	 */
	boolean offer(E e);

	/**
	 * These names mirror java.util.Queue. Each implementation defines its own behaviour when the
	 * queue is empty.
	 */
	E remove();

	E poll();

	E element();

	E peek();
}
