/*
 * Keeps one shared registry of analysis modules, keyed by module name, and fans calls out to them.
 * initModule accepts four known names. For each, it loads the matching class by reflection and
 * takes its getInstance() result if the class directly implements the expected interface. It then
 * initialises the module and only after that registers it. Lifecycle and page calls go to every
 * registered module. Each eventPot overload goes either to the modules named in its varargs,
 * matched ignoring case, or to all modules when none are named. The map is a ConcurrentHashMap, so
 * iterating it while modules are added or removed does not throw ConcurrentModificationException.
 */
package com.ralbetec.android.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.modulelibrary.exception.ModuleRejectInitException;
import com.ralbetec.android.analysis.interfaces.IAnalysisModuleInfo;
import com.ralbetec.android.analysis.interfaces.IBBAiolosAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBGrowingIOAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBUmengAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BBAnalysis implements IBBAnalysis {


    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static BBAnalysis instance;

    /**
     * 接口
     */
    private Map<String, IBBAnalysis> moduleMap = new ConcurrentHashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the registry.
     */
    private BBAnalysis() {
    }

    /**
     * Maps a module name, ignoring case, to an implementation class and the interface it must
     * carry. It returns that class's getInstance() result, or null for an empty name, any
     * reflection failure or an interface mismatch.
     */
    private Object findAnalysisImpl(String moduleNmae) {
        if (TextUtils.isEmpty(moduleNmae)) return null;
        try {
            // An unrecognised name leaves this empty, so Class.forName throws, the catch below
            // prints the trace and null is returned.
            String implCalss = "";
            String interfaceName = IBBAnalysis.class.getName();
            if (moduleNmae.equalsIgnoreCase("analysis_umeng")) {
                implCalss = "com.ralbetec.android.analysis.umeng.BBUmengAnalysis";
                interfaceName = IBBUmengAnalysis.class.getName();
            } else if (moduleNmae.equalsIgnoreCase("analysis_aiolos")) {
                implCalss = "com.ralbetec.android.analysis.aiolos.BBAiolosAnalysis";
                interfaceName = IBBAiolosAnalysis.class.getName();
            } else if (moduleNmae.equalsIgnoreCase("analysis_sharjah")) {
                implCalss = "com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis";
                interfaceName = IBBSharjahAnalysis.class.getName();
            }else if (moduleNmae.equalsIgnoreCase("analysis_growingio")){
                implCalss = "com.ralbetec.android.analysis.growingio.BBGrowingIOAnalysis";
                interfaceName = IBBGrowingIOAnalysis.class.getName();
            }
            Class cl = Class.forName(implCalss);
            Method method = cl.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            // getInstance is called reflectively. For a static method the receiver passed to
            // invoke is ignored; if the method is not static, invoke throws and null is returned.
            Object target = method.invoke(new Object());
            // getInterfaces lists only interfaces the class declares itself. A class that gets the
            // expected interface only through a superclass or superinterface is therefore rejected
            // with null.
            Class[] interfaces = cl.getInterfaces();
            for (Class inter : interfaces) {
                if (inter.getName().equalsIgnoreCase(interfaceName)) {
                    return target;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Double-checked locking. The unsynchronised null check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static BBAnalysis getInstance() {
        if (instance == null) {
            synchronized (BBAnalysis.class) {
                if (instance == null) {
                    instance = new BBAnalysis();
                }
            }
        }
        return instance;
    }

    /**
     * 添加
     */
    public void addModuleInfo(String moduleName, IBBAnalysis module) {
        // Recreates the map as a ConcurrentHashMap if it is ever missing.
        if (moduleMap == null) {
            moduleMap = new ConcurrentHashMap<>();
        }
        // Keys keep the caller's case, and a repeated name replaces the earlier module. A null
        // name or module makes ConcurrentHashMap throw NullPointerException, so the null checks on
        // values in the loops below never skip an entry.
        moduleMap.put(moduleName, module);
    }

    @Override
    public void aftInit() {
        // Runs aftInit on each registered module in the map's iteration order, which is
        // unspecified. An exception from one module propagates and skips the rest.
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.aftInit();
                }
            }
        }
    }

    @Override
    public void destroyModule() {
        // Modules are told to destroy themselves but stay registered; removeModuleInfo or
        // removeAllModuleInfo takes them out.
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.destroyModule();
                }
            }
        }
    }


    @Override
    public void eventPot(String event, AnalysisModuleTypeMode... module) {
        // For each requested type, getValue() is compared ignoring case with each key; the first
        // match is called once and the scan stops. A type with no registered module is skipped
        // silently, a type listed twice calls its module twice, and a null element throws.
        // Example: with keys analysis_umeng and analysis_aiolos, a single type whose value is
        // analysis_umeng reaches one module.
        if (moduleMap != null && !moduleMap.isEmpty()) {
            if (module != null && module.length > 0) {
                for (AnalysisModuleTypeMode analysisModuleTypeMode : module) {
                    String moduleName = analysisModuleTypeMode.getValue();
                    Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                    for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                        if (entry.getKey().equalsIgnoreCase(moduleName)) {
                            IBBAnalysis analysis = entry.getValue();
                            if (analysis != null) {
                                analysis.eventPot(event);
                            }
                            break;
                        }
                    }
                }
            } else {
                // With no types given, or a null array, the event goes to every registered module.
                Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {
                        analysis.eventPot(event);
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive lookup, unlike the matching in eventPot. A module registered as
     * analysis_Umeng is not found by getModuleInfo("analysis_umeng"), but eventPot still reaches
     * it for that value.
     */
    public IBBAnalysis getModuleInfo(String moduleName) {
        if (moduleMap == null) return null;
        return moduleMap.get(moduleName);
    }

    @Override
    public void initModule(IAnalysisModuleInfo analysisModuleInfoBean) throws Exception {
        // A null bean or an empty module name fails with NullPointerException before any
        // reflection runs.
        if (analysisModuleInfoBean == null) {
            throw new NullPointerException("BBAnalysis#initModule#analysisModuleInfoBean object isn't null");
        }
        String moduleName = analysisModuleInfoBean.getModuleName();
        if (TextUtils.isEmpty(moduleName))
            throw new NullPointerException("BBAnalysis#initModule#moduleName isn't null");
        // Reflection runs before the name is checked, so an unknown name is also looked up,
        // yielding null, before it is rejected below. For a known name, a null result means the
        // class could not be loaded or failed the interface check, and the method returns without
        // registering or throwing.
        Object analysis = findAnalysisImpl(moduleName);
        if (moduleName.equalsIgnoreCase("analysis_umeng")) {
            if (analysis != null) {
                // The cast holds because findAnalysisImpl returns an object only after finding
                // this interface among its class's own interfaces.
                IBBUmengAnalysis this_analysis = (IBBUmengAnalysis) analysis;
                // The module is registered only after its own initModule succeeds. If that init
                // throws, the module is not added to the map.
                this_analysis.initModule(analysisModuleInfoBean);
                // Registered under moduleName exactly as passed, so its case decides the key that
                // getModuleInfo and removeModuleInfo must use.
                addModuleInfo(moduleName, this_analysis);
            }
        } else if (moduleName.equalsIgnoreCase("analysis_aiolos")) {
            if (analysis != null) {
                IBBAiolosAnalysis this_analysis = (IBBAiolosAnalysis) analysis;
                this_analysis.initModule(analysisModuleInfoBean);
                addModuleInfo(moduleName, this_analysis);
            }
        } else if (moduleName.equalsIgnoreCase("analysis_sharjah")) {
            if (analysis != null) {
                IBBSharjahAnalysis this_analysis = (IBBSharjahAnalysis) analysis;
                this_analysis.initModule(analysisModuleInfoBean);
                addModuleInfo(moduleName, this_analysis);
            }
        }else if (moduleName.equalsIgnoreCase("analysis_growingio")) {
            if (analysis != null) {
                IBBGrowingIOAnalysis this_analysis = (IBBGrowingIOAnalysis) analysis;
                this_analysis.initModule(analysisModuleInfoBean);
                addModuleInfo(moduleName, this_analysis);
            }
        }
        else {
            // Names outside the four known ones are the only case that throws
            // ModuleRejectInitException here.
            throw new ModuleRejectInitException("not accept moduleName :" + moduleName + " type init");
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        // Page and lifecycle calls are forwarded to every registered module, with no filtering by
        // type. An exception from one module stops the loop for the rest.
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onPageEnd(pageName);
                }
            }
        }
    }

    @Override
    public void onPageStart(String pagename) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onPageStart(pagename);
                }
            }
        }
    }

    @Override
    public void onPause(Context context) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onPause(context);
                }
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onResume(context);
                }
            }
        }
    }

    @Override
    public void onStart(Context context) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onStart(context);
                }
            }
        }
    }

    @Override
    public void onStop(Context context) {
        // Like onStart, onStop reaches every registered module in unspecified order.
        if (moduleMap != null && !moduleMap.isEmpty()) {
            Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
            for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                IBBAnalysis analysis = entry.getValue();
                if (analysis != null) {
                    analysis.onStop(context);
                }
            }
        }

    }

    /**
     * 删除所有
     */
    public void removeAllModuleInfo() {
        // Clears the map but keeps it, so later events are dropped until a module is
        // added again.
        if (moduleMap == null || moduleMap.isEmpty()) return;
        moduleMap.clear();
    }

    /**
     * 删除指定的注册信息
     */
    public void removeModuleInfo(String moduleName) {
        // Removal uses the exact key, so the name must match the case used at registration. Null
        // or empty names are ignored.
        if (moduleMap == null || moduleMap.isEmpty() || TextUtils.isEmpty(moduleName)) {
            return;
        }
        moduleMap.remove(moduleName);
    }

    @Override
    public void eventPot(String event, String label, AnalysisModuleTypeMode... module) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            if (module != null && module.length > 0) {
                for (AnalysisModuleTypeMode analysisModuleTypeMode : module) {
                    String moduleName = analysisModuleTypeMode.getValue();
                    Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                    for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                        if (entry.getKey().equalsIgnoreCase(moduleName)) {
                            IBBAnalysis analysis = entry.getValue();
                            if (analysis != null) {
                                analysis.eventPot(event, label);
                            }
                            break;
                        }
                    }
                }
            } else {
                Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {
                        analysis.eventPot(event, label);
                    }
                }
            }
        }
    }

    @Override
    public void eventPot(String event, String label, String des, AnalysisModuleTypeMode... module) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            if (module != null && module.length > 0) {
                for (AnalysisModuleTypeMode analysisModuleTypeMode : module) {
                    String moduleName = analysisModuleTypeMode.getValue();
                    Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                    for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                        if (entry.getKey().equalsIgnoreCase(moduleName)) {
                            IBBAnalysis analysis = entry.getValue();
                            if (analysis != null) {
                                analysis.eventPot(event, label, des);
                            }
                            break;
                        }
                    }
                }
            } else {
                Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {
                        analysis.eventPot(event, label, des);
                    }
                }
            }
        }
    }

    @Override
    public void eventPot(String event, Map<String, String> map, AnalysisModuleTypeMode... module) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            if (module != null && module.length > 0) {
                for (AnalysisModuleTypeMode analysisModuleTypeMode : module) {
                    String moduleName = analysisModuleTypeMode.getValue();
                    Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                    for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                        if (entry.getKey().equalsIgnoreCase(moduleName)) {
                            IBBAnalysis analysis = entry.getValue();
                            if (analysis != null) {
                                analysis.eventPot(event, map);
                            }
                            break;
                        }
                    }
                }
            } else {
                Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {
                        analysis.eventPot(event, map);
                    }
                }
            }
        }
    }

    @Override
    public void eventPot(String event, String label, String des, int duration, AnalysisModuleTypeMode... module) {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            if (module != null && module.length > 0) {
                for (AnalysisModuleTypeMode analysisModuleTypeMode : module) {
                    String moduleName = analysisModuleTypeMode.getValue();
                    Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                    for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                        if (entry.getKey().equalsIgnoreCase(moduleName)) {
                            IBBAnalysis analysis = entry.getValue();
                            if (analysis != null) {
                                analysis.eventPot(event, label, des, duration);
                            }
                            break;
                        }
                    }
                }
            } else {
                Set<Map.Entry<String, IBBAnalysis>> entrys = moduleMap.entrySet();
                for (Map.Entry<String, IBBAnalysis> entry : entrys) {
                    IBBAnalysis analysis = entry.getValue();
                    if (analysis != null) {
                        analysis.eventPot(event, label, des, duration);
                    }
                }
            }
        }
    }
}
