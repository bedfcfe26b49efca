package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc Google Pay 连接事件:成功/失败/断开
 */
public class GooglePayConnectEvent {

    /**
     * Possible connection outcomes; this event class holds no state field.
     */
    public enum Action{
        Success,
        Fail,
        Disconnect
    }
}
