/*
 * Stores log records carried by SysLogEvent: on an async thread the handler rewrites the record's
 * params and result as JSON text in place, then passes it with the event's authorization to
 * LogDatabaseService.
 */
package io.github.pelrotec.common.log.event;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.pelrotec.common.log.api.LogDatabaseService;
import io.github.pelrotec.common.log.vo.SysLogVo;

import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;
import org.springframework.core.annotation.Order;
import org.springframework.scheduling.annotation.Async;

/**
 * 异步监听日志事件
 */
@Slf4j
@RequiredArgsConstructor
public class SysLogListener {
    private final LogDatabaseService logDatabaseService;

    private final ObjectMapper objectMapper;

    /**
     * 异步监听日志事件
     */
    @SneakyThrows
    @Async
    @Order
    @EventListener(SysLogEvent.class)
    public void saveSysLog(SysLogEvent event) {
        // The event source must be a SysLogVo; any other source fails here with a
        // ClassCastException.
        SysLogVo sysLog = (SysLogVo) event.getSource();
        if (Objects.nonNull(sysLog.getParams())) {
            // A JSON write failure is rethrown unchecked by SneakyThrows before the try below, so
            // the record is not stored.
            sysLog.setParams(objectMapper.writeValueAsString(sysLog.getParams()));
        }
        if (Objects.nonNull(sysLog.getResult())) {
            sysLog.setResult(objectMapper.writeValueAsString(sysLog.getResult()));
        }
        Object result = null;
        // Storage errors are swallowed and logged with the record and its cause. Result then stays null
        // and is what the debug line prints.
        try {
            // Authorization is null for events built with the one-argument constructor.
            result = logDatabaseService.add(sysLog, event.getAuthorization());
        } catch (Exception e) {
            log.error("日志保存异常 sysLog={}", sysLog, e);
        }
        log.debug("日志保存结果 {}", result);
    }

}
