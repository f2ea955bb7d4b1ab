/*
 * Checks that the logging beans are conditional. Without the admin3.log.enabled property, the
 * context holds no aspect or listener and annotated calls never reach the log store. With the
 * property set, an application bean already named sysLogAspect is kept and the listener is still
 * registered.
 */
package io.github.pelrotec.common.log;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.verify;

import io.github.pelrotec.common.log.api.LogDatabaseService;
import io.github.pelrotec.common.log.aspect.SysLogAspect;
import io.github.pelrotec.common.log.event.SysLogListener;
import io.github.pelrotec.common.log.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

@SpringBootTest(classes = ExampleApplication.class)
class SysLogDisabledTest {
    @MockitoBean
    private LogDatabaseService logDatabaseService;

    @Autowired
    private ApplicationContext applicationContext;

    @Test
    void registersNothingWithoutProperty() {
        assertThat(applicationContext.getBeansOfType(SysLogAspect.class)).isEmpty();
        assertThat(applicationContext.getBeansOfType(SysLogListener.class)).isEmpty();
        applicationContext.getBean(ExampleApplication.UserService.class).save("Tom", 18);
        // Waits the full 500 ms before checking, so a save that would arrive later on another
        // thread still fails the test.
        verify(logDatabaseService, after(500).never()).add(any(), any());
    }

    @Test
    void keepsApplicationsOwnAspect() {
        // A fresh context is built here because the property and the existing sysLogAspect bean
        // must both be in place at startup. That bean being a String shows that the library's
        // aspect does not replace it.
        new ApplicationContextRunner()
            .withUserConfiguration(ExampleApplication.class)
            .withPropertyValues("admin3.log.enabled=true")
            .withBean("sysLogAspect", String.class, () -> "own")
            .run(context -> {
                assertThat(context.getBean("sysLogAspect")).isEqualTo("own");
                assertThat(context).hasSingleBean(SysLogListener.class);
            });
    }
}
