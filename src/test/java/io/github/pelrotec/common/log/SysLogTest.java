/*
 * Runs the example application with logging enabled and the log store mocked, then checks what
 * reaches LogDatabaseService.add for each way a log is produced: a default-mode call, a
 * PARAMS-mode expression, and events published directly. Each check waits with a timeout, since
 * the save may complete after the triggering call returns.
 */
package io.github.pelrotec.common.log;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import io.github.pelrotec.common.log.api.LogDatabaseService;
import io.github.pelrotec.common.log.event.SysLogEvent;
import io.github.pelrotec.common.log.example.ExampleApplication;
import io.github.pelrotec.common.log.vo.SysLogVo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.bean.override.mockito.MockitoBean;

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(classes = ExampleApplication.class, properties = "admin3.log.enabled=true")
class SysLogTest {
    @MockitoBean
    private LogDatabaseService logDatabaseService;

    @Autowired
    private ExampleApplication.UserService userService;

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Waits up to 5 seconds for an add call with a null authorization, which is what aspect-made
     * events carry, and returns the SysLogVo passed to it.
     */
    private SysLogVo saved() {
        ArgumentCaptor<SysLogVo> captor = ArgumentCaptor.forClass(SysLogVo.class);
        verify(logDatabaseService, timeout(5000)).add(captor.capture(), isNull());
        return captor.getValue();
    }

    @Test
    void savesDefaultModeCall() {
        assertThat(userService.save("Tom", 18)).isEqualTo("Tom 已保存");
        SysLogVo sysLogVo = saved();
        assertThat(sysLogVo.getTitle()).isEqualTo("保存用户");
        assertThat(sysLogVo.getMethod()).isEqualTo(ExampleApplication.UserService.class.getName() + ".save");
        // Arguments and result reach the store as JSON text: the arguments ("Tom", 18) become
        // [\"Tom\",18], and the returned string keeps its surrounding quotes.
        assertThat(sysLogVo.getParams()).isEqualTo("[\"Tom\",18]");
        assertThat(sysLogVo.getResult()).isEqualTo("\"Tom 已保存\"");
    }

    @Test
    void savesParamsModeExpression() {
        userService.update("Tom", 18);
        assertThat(saved().getParams()).isEqualTo("\"Tom,18\"");
    }

    @Test
    void savesOwnEventWithAuthorizationAfterFailedSave(CapturedOutput output) {
        // The first add throws and later ones return true. The test thus shows that the failure is
        // only written to the output and that the next event is still saved, this time with its
        // authorization passed through unchanged.
        when(logDatabaseService.add(any(), any())).thenThrow(new IllegalStateException("down")).thenReturn(true);
        applicationContext.publishEvent(new SysLogEvent(new SysLogVo()));
        saved();
        await().untilAsserted(() -> assertThat(output).contains("Exception: down"));
        SysLogVo sysLogVo = new SysLogVo();
        applicationContext.publishEvent(new SysLogEvent(sysLogVo, "some-token"));
        verify(logDatabaseService, timeout(5000)).add(sysLogVo, "some-token");
    }
}
