package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc Google Pay 商品数据请求结果事件
 */
public class GooglePayProductEvent {


    /**
     * Query outcomes; this event class holds no fields of its own.
     */
    public enum Action {

        /**
         * 商品请求成功
         */
        QuerySuccess,

        /**
         * 商品请求失败
         */
        QueryFail,

    }

}
