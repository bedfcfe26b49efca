/*
 * Wraps every execution of okhttp3 Request.Builder.header so that any Throwable it throws reaches
 * the caller as an IOException, with the original failure kept as its cause.
 */
package com.ralbetec.jalnoren.recommend.overseas.aspect;

import androidx.annotation.Keep;

import java.io.IOException;

import okhttp3.Request;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * @link okhttp3.Request.Builder#header(String, String)
 */
@Keep
@Aspect
public class RequestBuilderAspect {
    @Around("pointcutForBuilderHeader()")
    public Request.Builder aroundBuilderHeader(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // On success the builder returned by header passes through unchanged, so chained
            // builder calls keep working.
            return (Request.Builder) joinPoint.proceed();
        } catch (Throwable throwable) {
            throw new IOException(throwable);
        }
    }

    @Pointcut("execution(* okhttp3.Request$Builder.header(..))")
    public void pointcutForBuilderHeader() {
    }
}
