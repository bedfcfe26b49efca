/*
 * Replaces the results of UserBean.getVipExpiry and getVipType with values computed from the
 * bean's VIP group list. When the target is null, or the list is null or empty, the original
 * getter runs instead. Both advices skip null entries and return boxed Integers.
 */
package com.ralbetec.jalnoren.recommend.overseas.aspect;

import androidx.annotation.Keep;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.bean.VipGroupInfo;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Derives the user's VIP expiry and type from the VIP group list, when present.
 */
@Keep
@Aspect
public class UserBeanAspect {
    @Around("execution(* com.ralbetec.android.account.base.bean.UserBean.getVipExpiry())")
    public Object aroundGetVipExpiry(ProceedingJoinPoint step) throws Throwable {
        UserBean userBean = (UserBean) step.getTarget();
        if (userBean == null) {
            return step.proceed();
        }
        List<VipGroupInfo> vipGroupInfoList = userBean.getVipGroupList();
        if (vipGroupInfoList == null || vipGroupInfoList.isEmpty()) {
            return step.proceed();
        }
        for (VipGroupInfo vipGroupInfo : vipGroupInfoList) {
            if (vipGroupInfo == null) {
                continue;
            }
            // Any non-null group with expiry 0 makes the result 0 at once: expiries [5, 0] give 0,
            // while [5, 7] give 1.
            if (vipGroupInfo.getVipExpiry() == 0) {
                return 0;
            }
        }
        // Also reached when every entry is null, so a list holding only nulls yields 1.
        return 1;
    }

    @Around("execution(* com.ralbetec.android.account.base.bean.UserBean.getVipType())")
    public Object aroundGetVipType(ProceedingJoinPoint step) throws Throwable {
        UserBean userBean = (UserBean) step.getTarget();
        if (userBean == null) {
            return step.proceed();
        }
        List<VipGroupInfo> vipGroupInfoList = userBean.getVipGroupList();
        if (vipGroupInfoList == null || vipGroupInfoList.isEmpty()) {
            return step.proceed();
        }

        // Despite its name, this flag becomes true once any non-null group has type 0 and then
        // stays true. The result is therefore 1 if any group has type 1, else 0 if any has type 0,
        // else -1. For example, [0, 1] gives 1, [2, 0] gives 0 and [2, 3] gives -1.
        boolean isAllFailure = false;
        for (VipGroupInfo vipGroupInfo : vipGroupInfoList) {
            if (vipGroupInfo == null) {
                continue;
            }
            if (vipGroupInfo.getVipType() == 1) {
                return 1;
            }
            if (!isAllFailure) {
                isAllFailure = vipGroupInfo.getVipType() == 0;
            }
        }
        if (isAllFailure) {
            return 0;
        }
        return -1;
    }
}
