package io.github.pelrotec.common.log.event;

import lombok.Getter;
import lombok.Setter;

import org.springframework.context.ApplicationEvent;

/**
 * The source must be a SysLogVo, because SysLogListener casts getSource() to it and any other type
 * fails there.
 */
@Getter
@Setter
public class SysLogEvent extends ApplicationEvent {
    /**
     * 自定义 authorization，不是每个系统都用token拿用户信息，因此提供自定义传入
     */
    private String authorization;

    /**
     * 带 authorization 实现
     *
     * @param source 事件的源（通常是发布事件的对象）。
     * @param authorization 自定义 authorization，不是每个系统都用token拿用户信息，因此提供自定义传入
     */
    public SysLogEvent(Object source, String authorization) {
        super(source);
        this.authorization = authorization;
    }

    /**
     * 背后用 token 拿用户信息
     *
     * @param source 事件的源（通常是发布事件的对象）。
     */
    public SysLogEvent(Object source) {
        // Authorization stays null here and is passed to LogDatabaseService.add as null.
        super(source);
    }
}
