/*
 * Abstract base for modules that holds the application Context, a debug flag, a host channel
 * string and a typed value t. Subclasses supply name, version, description, dependencies and
 * release. Every constructor leads into the three-argument one, which defaults debug to false and
 * the channel to an empty string.
 */
package com.ralbetec.android.base;

import android.content.Context;

import java.util.Arrays;

/**
 * Description: Module基类
 */
public abstract class BaseModule<T> implements IModule<T> {

    protected Context mContext;
    protected boolean isDebug;
    protected String mHostChannel;
    /**
     * None of the constructors sets it, so it starts null.
     */
    protected T t;

    public BaseModule(Context context) {
        this(context, false, "");
    }

    public String getHostChannel() {
        return mHostChannel;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setHostChannel(String hostChannel) {
        mHostChannel = hostChannel;
    }

    @Override
    public String toString() {
        // Uses the subclass's overridden getters and listDependencies; a null dependency list
        // prints as dep=null.
        return "Module{" +
                ", name=" + getModuleName() +
                ", version=" + getModuleVersion() +
                ", mHostChannel='" + getHostChannel() +
                ", isDebug=" + isDebug() +
                ", desc=" + desc() +
                '\n' + ", dep=" + Arrays.toString(listDependencies()) +
                '}';
    }

    public boolean isNecessary() {
        return false;
    }

    public BaseModule(Context context, boolean isDebug) {
        this(context, isDebug, "");
    }

    public BaseModule(Context context, String mHostChannel) {
        this(context, false, mHostChannel);
    }

    public BaseModule(Context context, boolean isDebug, String mHostChannel) {
        // Dereferences context, so a null context throws NullPointerException; the module keeps
        // the application context rather than the one passed in.
        this.mContext = context.getApplicationContext();
        this.isDebug = isDebug;
        this.mHostChannel = mHostChannel;
    }

    abstract public void release();

    public abstract String getModuleName();
    public abstract int getModuleVersion();
    public abstract String desc();

    @Override
    public abstract String[] listDependencies();
}
