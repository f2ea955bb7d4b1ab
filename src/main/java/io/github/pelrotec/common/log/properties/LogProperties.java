/*
 * Binds admin3.log settings; enabled mirrors the switch that gates LogAutoConfiguration.
 */
package io.github.pelrotec.common.log.properties;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@Setter
@ConfigurationProperties(LogProperties.PREFIX)
public class LogProperties {
    public static final String PREFIX = "admin3.log";
    /**
     * False unless configured true.
     */
    private boolean enabled;
}
