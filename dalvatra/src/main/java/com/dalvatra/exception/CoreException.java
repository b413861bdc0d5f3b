/*
 * Declares a checked exception type that carries no message or cause.
 */
package com.dalvatra.exception;

/**
 * 框架异常的基类，HttpException 等由此派生
 */
public class CoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public CoreException() {
		super();
	}
}
