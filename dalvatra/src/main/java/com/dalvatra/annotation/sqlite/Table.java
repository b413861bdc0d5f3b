/*
 * Can be placed only on types and is kept at runtime; name has no default, so every use must give
 * it.
 */
package com.dalvatra.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	/**
	 * 必须指定表名
	 * @return
	 */
	String name();
}
