/*
 * Exposes an IPackDomainProvider that is loaded by class name through reflection using its public
 * no-argument constructor. The provider is kept in a static field assigned in the constructor, so
 * the eager singleton and any other instance share one value, and each new instance replaces it.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.template.IPackDomainProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PackDomainProvider {

    private static PackDomainProvider sInstance = new PackDomainProvider();

    public PackDomainProvider() {
        try {
            // Any failure to load, such as the class being absent, is swallowed and leaves the
            // field unchanged. That means null when nothing has loaded before, so callers of
            // getDomainProvider must handle null.
            domainProvider = (IPackDomainProvider) createInstance("com.ralbetec.jalnoren.packmanager.domain.DefaultDomainProvider", null, null);
        } catch (Throwable throwable) {
        }
    }

    public static PackDomainProvider getInstance() {
        return sInstance;
    }

    private static IPackDomainProvider domainProvider;

    /**
     * 创建具体的实例化对象
     *
     * @param className  类名
     * @param args       参数
     * @param paramTypes args参数类型
     * @return 实例化对象
     */
    private static Object createInstance(String className,
                                         Object[] args,
                                         Class[] paramTypes) throws ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException,
            InvocationTargetException {
        Class clz = Class.forName(className);
        Constructor constructor;
        // Null paramTypes and args select and call the public no-argument constructor.
        constructor = clz.getConstructor(paramTypes);
        return constructor.newInstance(args);
    }

    public IPackDomainProvider getDomainProvider() {
        return domainProvider;
    }
}
