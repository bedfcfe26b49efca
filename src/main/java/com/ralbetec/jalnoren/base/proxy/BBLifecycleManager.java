/*
 * Routes listener objects to the lifecycle manager registered for their type. Managers are
 * registered through addManager under an interface class, which is either given or read from the
 * first generic argument of the manager's superclass. They are kept in a static map shared by
 * every instance. addListener and removeListener find the manager by the object's own class or a
 * registered supertype and forward to it. With no match they throw in debug builds and only log
 * otherwise, so registration has to happen before listeners are added.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.IBBLifecycleManager;

import java.lang.reflect.ParameterizedType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BBLifecycleManager {
    private static final String TAG ="BBLifecycleManager" ;

    /**
     * Keyed by interface class; the value is a reference whose getManager is called on each
     * lookup, and a second registration for the same class replaces the first.
     */
    @SuppressWarnings("rawtypes")
    private static Map<Class, IBBLifecycleReference> managerMap =
            new ConcurrentHashMap<>();;

    /**
     * 生命周期管理器的对外引用接口
     */
    public interface IBBLifecycleReference<T>{
        IBBLifecycleManager<T> getManager();
    }

    public static BBLifecycleManager getInstance(){
        return INSTANCE;
    }

    @SuppressWarnings("rawtypes")
    private IBBLifecycleManager getManager(Class clazz, Object anObj){
        try{
            clazz=clazz==null?anObj.getClass():clazz;
            IBBLifecycleReference res = managerMap.get(clazz);
            if(res!=null){
                return res.getManager();
            }
            // Fallback for subclasses: the first registered key that is a supertype or interface
            // of clazz wins, and if several match, the pick follows the map's iteration order. For
            // example, a FooImpl listener matches a manager registered under IFoo.
            for (Class key : managerMap.keySet()){
                if(key.isAssignableFrom(clazz)){
                    return managerMap.get(key).getManager();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static BBLifecycleManager INSTANCE = new BBLifecycleManager();

    public void addListener(Object anObj){
        addListener(null,anObj);
    }//添加监听

    /**
     * 接口类型由管理器的泛型父类推断
     */
    public <T> void addManager(IBBLifecycleReference<T> manager) {
        addManager(null,manager);
    }//添加生命周期管理器

    public void removeListener(Object anObj){
        removeListener(null,anObj);
    }

    public void addListener(Class clazz, Object anObj){
        if (anObj == null) {
            return;
        }
        IBBLifecycleManager manager=getManager(clazz,anObj);
        if(manager!=null){
            manager.addListener(anObj);
        }else{
            String message=anObj.getClass()+" 找不到对应的监听管理类，请确定是否已注入管理器？";
            // Failing fast only in debug builds surfaces an unregistered type during development
            // without crashing release builds.
            if(BBHelper.isDebugEnabled()){
                throw new RuntimeException(message);
            }else{
                LogUtil.e(TAG,message);
            }
        }
    }//添加监听

    /**
     * 管理器通常和某个接口类绑定；接口类为空时由管理器的泛型父类推断
     */
    public <T> void addManager(Class<T> clazz,IBBLifecycleReference<T> manager) {
        try {
            if(manager!=null){
                if(managerMap==null) managerMap=new ConcurrentHashMap<>();
                if(clazz==null){
                    try {
                        // A manager class extending Base<IFoo> yields IFoo; a non-parameterized
                        // superclass or a non-class type argument throws, the exception is
                        // swallowed, and clazz stays null.
                        ParameterizedType pt = (ParameterizedType) manager.getManager().getClass().getGenericSuperclass();
                        if(pt != null){
                            clazz = (Class) pt.getActualTypeArguments()[0];
                        }
                    } catch (Exception ignore) {
                    }
                }
                if(clazz==null){
                    LogUtil.e(TAG,manager.getClass()+"添加失败：接口类型为空");
                }else{
                    managerMap.put(clazz, manager);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }//添加生命周期管理器

    public void removeListener(Class clazz,Object anObj){
        if (anObj == null) {
            return;
        }
        IBBLifecycleManager manager=getManager(clazz,anObj);
        if(manager!=null){
            manager.removeListener(anObj);
        }else{
            String message=anObj.getClass()+" 找不到对应的监听管理类，请确定是否已注入管理器？";
            if(BBHelper.isDebugEnabled()){
                throw new RuntimeException(message);
            }else{
                LogUtil.e(TAG,message);
            }
        }
    }
}
