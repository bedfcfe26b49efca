/*
 * Event asking for an in-game popup to be shown or dismissed, with an optional payload.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * 玩法内弹窗事件
 */
public class PopupEvent {
    public PopupEvent(Action action, Object data) {
        this.action = action;
        this.data = data;
    }

    public Action action;
    /**
     * Untyped payload that receivers must cast; the constructor does not check it, so it may be
     * null.
     */
    public Object data;

    public enum Action{
        /** 显示弹窗 **/
        Show,
        /** 关闭弹窗 **/
        Dismiss
    }
}
