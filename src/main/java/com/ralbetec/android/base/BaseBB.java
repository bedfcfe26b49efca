/*
 * Static accessors that look up the log, persist_avatars and signature modules by name and return
 * each module's getIModuleImpl result cast to its interface. An unregistered name gives null, and
 * so does a module that keeps IModule's default getIModuleImpl.
 */
package com.ralbetec.android.base;

import com.ralbetec.android.base.module.ILog;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.base.module.ISignature;

/**
 * Description: 提供对外使用
 */
public class BaseBB {

    public static ILog getLog(){
        IModule log = BBModuleManager.getModule("log");
        return log!=null? (ILog) log.getIModuleImpl():null;
    }

    public static IPersistAvatars getPersistAvatars(){
        IModule avatars = BBModuleManager.getModule("persist_avatars");
        return avatars!=null? (IPersistAvatars) avatars.getIModuleImpl():null;
    }

    public static ISignature getSignature(){
        IModule signature = BBModuleManager.getModule("signature");
        return signature!=null? (ISignature) signature.getIModuleImpl():null;
    }

}
