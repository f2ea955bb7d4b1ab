/*
 * Wraps every method carrying @SysLog, filling a SysLogVo with the annotation title, the declaring
 * class and method name, and the call's arguments, then runs the method and publishes a
 * SysLogEvent holding its result through the application context. Arguments are captured before
 * the call proceeds, so the log holds what the method received. If the method throws, the
 * exception passes straight through and no event is published.
 */
package io.github.pelrotec.common.log.aspect;

import io.github.pelrotec.common.log.annotation.SysLog;
import io.github.pelrotec.common.log.enums.LogMethodEnum;
import io.github.pelrotec.common.log.event.SysLogEvent;
import io.github.pelrotec.common.log.vo.SysLogVo;

import lombok.RequiredArgsConstructor;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.ApplicationContext;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * 系统日志切面，发布系统日志事件
 */
@Aspect
@RequiredArgsConstructor
public class SysLogAspect {
    private final ApplicationContext applicationContext;

    @Around("@annotation(sysLog)")
    public Object around(ProceedingJoinPoint point, SysLog sysLog) throws Throwable {
        MethodSignature signature = (MethodSignature) point.getSignature();
        SysLogVo sysLogVo = new SysLogVo();
        sysLogVo.setTitle(sysLog.value());
        sysLogVo.setMethod(signature.getDeclaringTypeName() + "." + signature.getName());
        sysLogVo.setParams(point.getArgs());
        // In PARAMS mode the raw arguments are replaced by a SpEL template evaluated against the
        // parameter names: with expression "#{#name},#{#age}" and arguments ("Tom", 18), params
        // becomes "Tom,18".
        if (sysLog.method() == LogMethodEnum.PARAMS) {
            sysLogVo.setParams(new SpelExpressionParser()
                .parseExpression(sysLog.expression(), new TemplateParserContext())
                .getValue(new MethodBasedEvaluationContext(point.getTarget(), signature.getMethod(),
                    point.getArgs(), new DefaultParameterNameDiscoverer())));
        }
        Object result = point.proceed();
        sysLogVo.setResult(result);
        applicationContext.publishEvent(new SysLogEvent(sysLogVo));
        return result;
    }
}
