/*
 * Holds the delivery details for one network-change recipient: a reflective Method, a target
 * object, a listener, and an array of states to watch that defaults to 2, 1, 0. Values enter only
 * through setters, and only the state array and the listener can be read back.
 */
package com.ralbetec.android.networkchange.bean;

import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import java.lang.reflect.Method;

/**
 * 收到网络状态变化时，消息需要被传递的对象的bean类，
 * 此类保存了对应某个对象需要执行的方法体的Method对象
 * 以及对象需要关注的网络状态顺序
 */

public class NetWorkStateReceiverBean {
    /**
     * 对象需要执行的方法体对应的Method对象
     */
    private Method method;
    /**
     * 收到网络状态变化时，此次消息需要被传递的对象
     */
    private Object target;
    /**
     * 此消息需要过滤的指定网络状态（2 移动网络，1 WiFi，0 无网络）
     */
    private int[] stateOrder = new int[]{2, 1, 0};
    /**
     * 此消息对象的网络变化回调接口对象
     */
    private INetWorkStateChangeListener listener;

    /**
     * 获取此对象需要出发被关注的网络状态顺序
     */
    public int[] getStateOrder() {
        // Returns the stored array itself, so edits made by the caller change this bean's order.
        return stateOrder;
    }

    /**
     * 获取此对象对被通知的网络变化回调接口对象
     */
    public INetWorkStateChangeListener getListener() {
        return listener;
    }

    /**
     * 设置方法体对应的Method对象
     */
    public void setMethod(Method method) {
        this.method = method;
    }

    /**
     * 设置此对象需要关注的网络状态顺序
     */
    public void setStateOrder(int[] stateOrder) {
        // Stores the given reference without copying it; passing null replaces the default order,
        // and getStateOrder then returns null.
        this.stateOrder = stateOrder;
    }

    /**
     * 设置接受网络事件消息的对象
     */
    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * 设置网络状态变化的回调接口
     */
    public void setListener(INetWorkStateChangeListener listener) {
        this.listener = listener;
    }
}
