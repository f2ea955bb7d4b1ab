package io.github.pelrotec.common.log.vo;

import lombok.Data;

/**
 * 系统日志对象
 */
@Data
public class SysLogVo {
    /**
     * 日志标题
     */
    private String title;

    /**
     * 方法名（类名.方法名）
     */
    private String method;

    /**
     * 请求参数
     */
    private Object params;

    /**
     * 返回结果
     */
    private Object result;
}
