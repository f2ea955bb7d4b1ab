/*
 * Demonstrates the logging module end to end. main starts the application with logging on, calls
 * one default-mode and one PARAMS-mode annotated method, then publishes a custom event with an
 * authorization, while the logDatabaseService bean prints each log it receives. The tests start
 * this same class as their configuration, with the store replaced by a mock.
 */
package io.github.pelrotec.common.log.example;

import io.github.pelrotec.common.log.annotation.SysLog;
import io.github.pelrotec.common.log.api.LogDatabaseService;
import io.github.pelrotec.common.log.enums.LogMethodEnum;
import io.github.pelrotec.common.log.event.SysLogEvent;
import io.github.pelrotec.common.log.vo.SysLogVo;

import java.util.Arrays;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Service;

/**
 * 示例应用：用法 ExampleApplication 姓名 年龄 [Spring 参数]
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(ExampleApplication.class);
        // Default properties apply only where no other source sets them. Awaiting task termination
        // lets tasks still running on Spring's task executor finish while the context closes at
        // the end of the try block.
        application.setDefaultProperties(Map.of("admin3.log.enabled", "true",
            "spring.task.execution.shutdown.await-termination", "true"));
        // The first two arguments are name and age, and the rest go to Spring: "Tom 18 --debug"
        // passes only "--debug". With fewer than two arguments, copyOfRange throws before startup.
        try (ConfigurableApplicationContext context = application.run(Arrays.copyOfRange(args, 2, args.length))) {
            UserService userService = context.getBean(UserService.class);
            userService.save(args[0], Integer.valueOf(args[1]));
            userService.update(args[0], Integer.valueOf(args[1]));
            SysLogVo sysLogVo = new SysLogVo();
            sysLogVo.setTitle("自定义事件");
            context.publishEvent(new SysLogEvent(sysLogVo, "token-" + args[0]));
        }
    }

    /**
     * 应用自己的日志存储：打印日志
     */
    @Bean
    public LogDatabaseService logDatabaseService() {
        return (sysLogVo, authorization) -> {
            System.out.println("保存日志 " + sysLogVo + " authorization=" + authorization);
            return true;
        };
    }

    /**
     * 示例业务
     */
    @Service
    public static class UserService {
        @SysLog("保存用户")
        public String save(String name, Integer age) {
            return name + " 已保存";
        }

        @SysLog(value = "修改用户", method = LogMethodEnum.PARAMS, expression = "#{#name},#{#age}")
        public String update(String name, Integer age) {
            return name + " 已修改";
        }
    }
}
