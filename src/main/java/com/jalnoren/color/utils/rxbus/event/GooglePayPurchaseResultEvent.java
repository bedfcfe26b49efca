package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc Google Pay 购买的结果事件
 */
public class GooglePayPurchaseResultEvent {

    private Action action;
    private boolean success;
    private boolean subscription;

    public Action getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Whether the purchase was a subscription rather than a one-time product. */
    public boolean isSubscription() {
        return subscription;
    }

    public enum Action {

        /**
         * 购买成功
         */
        Success,

        /**
         * 购买失败
         */
        Fail;

        /**
         * Lets callers test the outcome without comparing against Success directly.
         */
        public boolean isSuccess(){
            return this == Success;
        }
    }
}
