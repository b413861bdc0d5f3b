/*
 * Field annotation kept at runtime for reflection, with one optional string, column.
 */
package com.dalvatra.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ManyToOne {

	String column() default "";// 外键列名，一般不用设置

}
