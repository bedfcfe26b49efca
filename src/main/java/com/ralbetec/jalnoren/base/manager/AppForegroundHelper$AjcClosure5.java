/*
 * AspectJ around-closure for isAppOnForeground. When the advice proceeds, run takes the helper and
 * join point out of its state, calls the original method body and boxes the boolean it returns.
 */
package com.ralbetec.jalnoren.base.manager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * 以下代码为编译器自动生成，请勿改动！！！！！
 */
public class AppForegroundHelper$AjcClosure5 extends AroundClosure {
    public AppForegroundHelper$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // state holds helper and join point, in isAppOnForeground's order.
        Object[] state = this.state;
        return Conversions.booleanObject(AppForegroundHelper.isAppOnForeground_aroundBody4((AppForegroundHelper)state[0], (JoinPoint)state[1]));
    }
}
