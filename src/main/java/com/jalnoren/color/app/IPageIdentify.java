package com.jalnoren.color.app;

/**
 * 页面标识接口
 */
public interface IPageIdentify {

    /**
     * 奖励页
     */
    interface IRewardPage {

    }

    /**
     * 上色页
     */
    interface IPaintPage {

    }

    /**
     * 闪屏页
     */
    interface IPageSplash {

    }

    /**
     * 订阅页
     */
    interface IPageSubscribe {

    }

    /**
     * 首页
     */
    interface IPageMain {

    }
}
