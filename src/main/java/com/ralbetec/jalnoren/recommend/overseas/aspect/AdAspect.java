/*
 * Logs an ad's placement id whenever a BBaseListener's onLoad or onShow runs with a BAdInfo
 * argument, then lets the original listener method run. Each of the two events has a named
 * pointcut and an around advice that refers to it, and both advices log through the same shared
 * instance.
 */
package com.ralbetec.jalnoren.recommend.overseas.aspect;

import androidx.annotation.Keep;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 广告Aspect
 */
@Keep
@Aspect
public class AdAspect {
    private final String TAG = "AdAspect";

    /**
     * The one instance the woven call sites (the *AjcClosure listeners) advise through.
     */
    private static final AdAspect instance = new AdAspect();

    public static AdAspect aspectOf() {
        return instance;
    }

    /**
     * 广告加载完成
     */
    @Around("pointcutOnLoad()")
    public void aroundOnLoad(ProceedingJoinPoint joinPoint) throws Throwable {
        // The pointcut allows only a single BAdInfo parameter, so index 0 exists; the info and its
        // ad unit must be non-null, because the log runs before proceed and the listener body runs
        // only after it.
        L.infoFormat(TAG, "广告加载完成: " + ((BAdInfo) joinPoint.getArgs()[0]).getAdUnit().getPlacementId());
        joinPoint.proceed();
    }

    /**
     * Matches executions of onLoad whose only parameter is a BAdInfo; other overloads are not
     * advised.
     */
    @Pointcut("execution(* com.ralbetec.jalnoren.ad.strategy.api.BBaseListener.onLoad(com.ralbetec.jalnoren.ad.core.BAdInfo))")
    public void pointcutOnLoad() {
    }


    /**
     * 广告显示
     */
    @Around("pointcutOnShow()")
    public void aroundOnShow(ProceedingJoinPoint joinPoint) throws Throwable {
        L.infoFormat(TAG, "广告显示: " + ((BAdInfo) joinPoint.getArgs()[0]).getAdUnit().getPlacementId());
        joinPoint.proceed();
    }

    @Pointcut("execution(* com.ralbetec.jalnoren.ad.strategy.api.BBaseListener.onShow(com.ralbetec.jalnoren.ad.core.BAdInfo))")
    public void pointcutOnShow() {
    }
}
