/*
 * AspectJ around closure for openGraftMainProcess: when the advice proceeds, run calls the
 * method's own body with the join point kept in its state.
 */
package com.ralbetec.jalnoren.graft;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//openGraftMainProcess
public class BBGraftManager$AjcClosure1 extends AroundClosure {
    public BBGraftManager$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Index 0 is the join point built in openGraftMainProcess.
        Object[] state = this.state;
        BBGraftManager.openGraftMainProcess_aroundBody0((JoinPoint) state[0]);
        // The body's result is not used, so proceed always yields null to the advice.
        return null;
    }
}
