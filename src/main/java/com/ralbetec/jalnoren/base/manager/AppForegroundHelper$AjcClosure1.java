/*
 * Around closure that holds the helper, process name, activity name and join point, and on run
 * passes them to addActivityToMainProcess_aroundBody0, returning null for the void method.
 */
package com.ralbetec.jalnoren.base.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 以下代码为编译器自动生成，请勿改动！！！！！
 */
public class AppForegroundHelper$AjcClosure1 extends AroundClosure {
    public AppForegroundHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AppForegroundHelper.addActivityToMainProcess_aroundBody0((AppForegroundHelper)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
        return null;
    }
}
