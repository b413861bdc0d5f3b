/*
 * Field annotation kept at runtime. Its manyColumn member has no default value, so every use of
 * the annotation must supply it.
 */
package com.dalvatra.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {
	/**
	 * 多的一方的列
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public String manyColumn();
}
