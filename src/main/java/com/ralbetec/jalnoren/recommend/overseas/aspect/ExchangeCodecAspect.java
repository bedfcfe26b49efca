/*
 * Turns every Throwable escaping readResponseHeaders on any ExchangeCodec subtype into an
 * IOException, so callers that handle only IOException also see runtime exceptions and errors from
 * header parsing.
 */
package com.ralbetec.jalnoren.recommend.overseas.aspect;

import androidx.annotation.Keep;

import java.io.IOException;

import okhttp3.Response;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Wraps any failure of an okhttp3.internal.http.ExchangeCodec implementation's
 * readResponseHeaders into an IOException.
 */
@Keep
@Aspect
public class ExchangeCodecAspect {

    @Around("exchangeCodecReadResponseHeaders()")
    public Response.Builder aroundReadResponseHeaders(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // A null result from the codec passes through the cast unchanged.
            return (Response.Builder) joinPoint.proceed();
        } catch (Throwable throwable) {
            // An IOException thrown by the codec is wrapped again as well, so the original
            // exception is reachable only through getCause.
            throw new IOException(throwable);
        }
    }

    @Pointcut("execution(* okhttp3.internal.http.ExchangeCodec+.readResponseHeaders(..))")
    public void exchangeCodecReadResponseHeaders() {
    }
}
