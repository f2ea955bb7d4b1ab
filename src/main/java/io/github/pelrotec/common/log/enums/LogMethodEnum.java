package io.github.pelrotec.common.log.enums;

/**
 * 日志参数记录方式
 */
public enum LogMethodEnum {
    /**
     * 默认方式，记录方法传入的参数
     */
    SQL,

    /**
     * params表达式方式，记录 expression 按方法参数名计算的结果
     */
    PARAMS
}
