package io.github.pelrotec.common.log.api;

import io.github.pelrotec.common.log.vo.SysLogVo;

/**
 * 系统日志数据库操作
 *
 */
public interface LogDatabaseService {

    /**
     * 保存系统日志
     *
     * @param sysLogVo      系统日志对象
     * @param authorization token
     */
    Boolean add(SysLogVo sysLogVo, String authorization);
}
