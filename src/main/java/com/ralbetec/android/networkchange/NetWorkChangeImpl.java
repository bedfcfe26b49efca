/*
 * Tracks connectivity changes and fans them out to registered page objects. initModule stores the
 * current network type in Constant.netState, then registers a ConnectivityManager callback built
 * by NetWorkCallBackReceiver. Each registered object is checked by reflection for a
 * netWorkStateChangeCallback(int, int) method and its NetWorkMonitor filter, and the result is
 * kept in a concurrent map keyed by that object. postNetState walks the map and calls each
 * listener whose filter contains the previous network type. destroyModule unregisters the callback
 * and nulls the map, after which registering, posting and unregistering all return early.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.bean.NetWorkStateReceiverBean;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.networkchange.receiver.NetWorkCallBackReceiver;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkChangeImpl implements IBBNetWorkChange {

    private NetWorkCallBackReceiver callBackReceiver;
    /**
     * Kept so destroyModule can unregister the same callback instance that initMonitor registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Concurrent so postNetState can iterate while objects register or unregister; it rejects null
     * keys, which is why null objects are turned away first.
     */
    private Map<Object, NetWorkStateReceiverBean> receiverBeans = new ConcurrentHashMap<>();

    /**
     * 在target的类或其直接父类中查找netWorkStateChangeCallback方法，优先使用类自身声明的方法
     *
     * @param target 注册netWorkStateChangeCallback方法所在类的对象
     * @return 网络状态改变时，target的执行实体
     */
    private NetWorkStateReceiverBean createStateBean(Object target) {
        if (target == null) {
            return null;
        }
        INetWorkStateChangeListener listener = null;
        //target未实现INetWorkStateChangeListener时listener为null
        try {
            listener = (INetWorkStateChangeListener) target;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Despite its name, superClass holds the target's own runtime class.
        Class<?> superClass = target.getClass();
        Method superMethod = null;
        if (superClass.getSuperclass() != null) {
            try {
                // getDeclaredMethod finds only methods declared on that exact class, of any
                // visibility, so a method declared two levels up is never found;
                // NoSuchMethodException is the normal case here and is only printed.
                superMethod = superClass.getSuperclass().getDeclaredMethod("netWorkStateChangeCallback", int.class, int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Method targetMethod = null;
        try {
            targetMethod = superClass.getDeclaredMethod("netWorkStateChangeCallback", int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Neither class declares the method, so the object is not registered.
        if (targetMethod == null && superMethod == null) {
            return null;
        }

        Method method = null;
        if (targetMethod != null) {
            method = targetMethod;
        } else {
            method = superMethod;
        }

        if (method != null) {
            NetWorkMonitor monitorAnnotation = method.getAnnotation(NetWorkMonitor.class);
            NetWorkStateReceiverBean bean = new NetWorkStateReceiverBean();
            // Without the annotation no filter is set, so the bean keeps its default state order.
            if (monitorAnnotation != null) {
                bean.setStateOrder(monitorAnnotation.monitorFilter());
            }
            bean.setMethod(method);
            bean.setTarget(target);
            // postNetState calls this listener, not the stored Method, so a target that does not
            // implement INetWorkStateChangeListener is stored but never notified.
            bean.setListener(listener);
            return bean;
        }
        return null;
    }

    private void initMonitor(Context mContext) {
        if (mContext == null) {
            throw new NullPointerException("BBNetWorkChange#initMonitor#mContext is null");
        }
        // The ConnectivityManager is taken from the application context.
        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 26 only the system default network is followed; older versions register a
        // request built by a bare NetworkRequest.Builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = callBackReceiver.createNetworkCallback();
            if (networkCallback == null) {
                throw new NullPointerException("BBNetWorkChange#initMonitor register network change listener error.Build.VERSION >=26");
            } else {
                try {
                    // A registration failure is only printed, and networkCallback stays set.
                    manager.registerDefaultNetworkCallback(networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            callBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = callBackReceiver.createNetworkCallback();
            if (networkCallback == null) {
                throw new NullPointerException("BBNetWorkChange#initMonitor register network change listener error.Build.VERSION > 21");
            } else {
                NetworkRequest request = new NetworkRequest.Builder().build();
                try {
                    manager.registerNetworkCallback(request, networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void destroyModule() {
        if (callBackReceiver != null) {
            callBackReceiver = null;
        }
        if (networkCallback != null) {
            // Uses BBModuleManager.getContext(), the same context source initModule used.
            ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            manager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (receiverBeans != null) {
            receiverBeans.clear();
            // Nulling the map makes the null checks in the other methods return early.
            receiverBeans = null;
        }
    }

    @Override
    public void initModule() {
        // Set before the callback is registered, so a current value exists before any change
        // arrives.
        Constant.netState = NetWorkStateUtil.getCurrentNetworkType();
        initMonitor(BBModuleManager.getContext());
    }

    @Override
    public void postNetState(int netWorkType, int lastNetType) {
        if (receiverBeans == null) {
            return;
        }
        Set<Object> keys = receiverBeans.keySet();
        if (keys == null) {
            return;
        }
        // Each key is looked up again, so an entry removed during the walk gives a null bean and
        // is skipped.
        Iterator<Object> iterator = keys.iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            if (key == null) {
                continue;
            }
            Map<Object, NetWorkStateReceiverBean> beans = receiverBeans;
            if (beans != null) {
                NetWorkStateReceiverBean bean = beans.get(key);
                if (bean != null) {
                    // The filter is matched against lastNetType, not the new type. Example: filter
                    // {1, 2} and lastNetType 2 matches at index 1, so the listener is called once
                    // with (netWorkType, 2); lastNetType 3 matches nothing and no call is made.
                    int[] orders = bean.getStateOrder();
                    int orderCount = orders.length;
                    for (int orderIndex = 0; orderIndex < orderCount; orderIndex++) {
                        int current = orders[orderIndex];
                        if (current == lastNetType) {
                            INetWorkStateChangeListener listener = bean.getListener();
                            if (listener != null) {
                                listener.netWorkStateChangeCallback(netWorkType, lastNetType);
                            }
                            // break stops a filter that lists the same type twice from calling the
                            // listener twice.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object object) {
        if (object == null) {
            return;
        }

        // A duplicate registration keeps the first bean, and the reflection runs only for new
        // objects.
        if (receiverBeans != null && !receiverBeans.containsKey(object)) {
            NetWorkStateReceiverBean bean = createStateBean(object);
            // Objects without the callback method are not stored and are never notified.
            if (bean != null) {
                receiverBeans.put(object, bean);
            }
        }
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object object) {
        if (object == null) {
            return;
        }
        // Removing an object stops any further notification to it.
        if (receiverBeans != null && receiverBeans.containsKey(object)) {
            receiverBeans.remove(object);
        }
    }


}
