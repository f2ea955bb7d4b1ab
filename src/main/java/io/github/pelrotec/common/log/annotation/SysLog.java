/*
 * Marks methods for system logging; runtime retention keeps it readable by reflection while the
 * program runs.
 */
package io.github.pelrotec.common.log.annotation;

import io.github.pelrotec.common.log.enums.LogMethodEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 保存系统日志注解
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SysLog {
    String value() default "";

    /**
     * Defaults to SQL when omitted; the expression attribute below carries the parameter list for
     * the params-expression mode.
     */
    LogMethodEnum method() default LogMethodEnum.SQL;

    /**
     * 方式为params表达式方式，传入需要的参数
     * 如：expression="#{#name},#{#age}"
     */
    String expression() default "";
}
