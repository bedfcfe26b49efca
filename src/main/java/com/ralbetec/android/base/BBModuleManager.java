/*
 * Keeps process-wide static state: a name-to-module registry, a Context and a debug flag. register
 * adds to a lazily created BBModuleManagerNative; getModule returns a module after checking that
 * its listed dependencies, bar base, util, ipc and network, are registered too. getContext throws
 * until init or setContext has run.
 */
package com.ralbetec.android.base;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBModuleManager {

    private static IBBModuleManager moduleManager;
    private static Context context;
    private static boolean debug;

    /**
     * Keyed by module instance, not name; once a module passes its dependency check it is not
     * checked again.
     */
    private static Map modules = new ConcurrentHashMap();

    /**
     * A name already taken throws ModuleExistException and keeps the first module.
     */
    public static void register(String name, IModule module) throws ModuleExistException {
        getManager().add(name,module);
        if (debug){
            L.d("BBModuleManager", "BBModuleManager add module :[ "+name+" ], "+module);
        }
    }

    public static IModule getModule(String name) {
        IModule module=  getManager().get(name);
        if (module != null && null!=modules){
            // checkDependencies either returns true or throws, so a cached value is only ever true
            // and a module that fails is checked again on every lookup.
            if (!modules.containsKey(module) || !(Boolean)modules.get(module)){
                String[] dependencies = module.listDependencies();
                // A null or empty dependency list skips the check and is never cached.
                if (dependencies!=null && dependencies.length>0){
                    boolean check =  checkDependencies(dependencies);
                    modules.put(module, check);
                }
            }
        }
        return module ;
    }


    private static  boolean checkDependencies(String[] dependencies){
        // Copies into ArrayList because lists from Arrays.asList are fixed size and reject remove.
        List have = new ArrayList(Arrays.asList(getModuleNames()));
        List need = new ArrayList(Arrays.asList(dependencies));

        //排除无需注册的基础模块
        need.remove("base");
        need.remove("util");
        need.remove("ipc");
        need.remove("network");

        // Example: dependencies {base, log, device} with only log registered leaves [device].
        need.removeAll(have);
        if (need.size()>0){
            // Blank leftovers are skipped; the first non-blank one throws, and the message lists
            // all leftovers.
            for (Object module : need) {
                if (TextUtils.isEmpty(module.toString().trim())){
                    continue;
                }
            throw new ModuleUnRegisterException("some needed module not register, please check module name "+need.toString());
            }
        }
        return true;
    }

    private static IBBModuleManager getManager() {
        return moduleManager !=null? moduleManager : (moduleManager = new BBModuleManagerNative());
    }

    public static Context getContext() {
        if (null==context){
            throw new IllegalStateException("请先初始化BBModuleManager： BBModuleManager.init(context)");
        }
        return context;
    }

    public static void init(Context context) {
        if (null!=context){
            // In attachBaseContext there is no application context yet: the given one is kept.
            Context app = context.getApplicationContext();
            BBModuleManager.context = app != null ? app : context;
        }
    }

    public static void init(Context context, boolean isDebug) {
        if (null!=context){
            // In attachBaseContext there is no application context yet: the given one is kept.
            Context app = context.getApplicationContext();
            BBModuleManager.context = app != null ? app : context;
        }
        // Set even when context is null; when true, register logs each added module.
        BBModuleManager.debug = isDebug;
    }


    /**
     * Stores the context as given, without switching to the application context as init does.
     */
    public static void setContext(Context context) {
        if (null!=context){
            BBModuleManager.context = context;
        }
    }

    /**
     * True once init or setContext has given a context.
     */
    public static boolean isReady() {
        return context != null;
    }

    public static String[] getModuleNames() {
        return getManager().getNames();
    }


    /**
     * Overwrites without throwing or logging and returns the previous module or null.
     */
    public static IModule replaceModule(String name,  IModule module){
        return getManager().put(name,module);
    }
}
