/*
 * Registers the log listener and aspect only when admin3.log.enabled is set to true; an absent
 * property disables all of it. Async support is switched on so the listener's handler runs off the
 * publishing thread.
 */
package io.github.pelrotec.common.log;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.github.pelrotec.common.log.api.LogDatabaseService;
import io.github.pelrotec.common.log.aspect.SysLogAspect;
import io.github.pelrotec.common.log.event.SysLogListener;
import io.github.pelrotec.common.log.properties.LogProperties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 日志自动配置
 */
@EnableAsync
@Configuration(proxyBeanMethods = false)
@EnableConfigurationProperties({LogProperties.class})
@ConditionalOnProperty(value = "admin3.log.enabled", matchIfMissing = false)
public class LogAutoConfiguration {

    // Needs a LogDatabaseService bean and an ObjectMapper in the context; startup fails if either
    // is missing.
    @Bean
    public SysLogListener sysLogListener(final LogDatabaseService logDatabaseService, final ObjectMapper objectMapper) {
        return new SysLogListener(logDatabaseService, objectMapper);
    }

    // Skipped when another bean named sysLogAspect already exists, letting an application supply
    // its own.
    @Bean("sysLogAspect")
    @ConditionalOnMissingBean(name = "sysLogAspect")
    public SysLogAspect sysLogAspect(final ApplicationContext applicationContext) {
        return new SysLogAspect(applicationContext);
    }
}
