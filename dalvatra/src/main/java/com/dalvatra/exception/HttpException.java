/*
 * HTTP-specific subtype of CoreException that adds nothing beyond a fixed serialVersionUID.
 */
package com.dalvatra.exception;

/**
 * 定义了http请求异常
 */
public class HttpException extends CoreException {
	private static final long serialVersionUID = 1L;

}
