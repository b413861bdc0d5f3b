/*
 * Field annotation kept at runtime that carries two optional strings: a column name and a default
 * value.
 */
package com.dalvatra.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {

	String column() default "";// 列名，若不设置使用属性名

	String defaultValue() default "";// 设置默认值

}
