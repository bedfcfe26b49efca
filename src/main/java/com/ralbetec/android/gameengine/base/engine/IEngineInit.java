package com.ralbetec.android.gameengine.base.engine;

/**
 * 引擎初始化接口，初始化项目可在此接口中进行
 */
public interface IEngineInit {

    /**
     * 初始化方法
     *
     * @return 是否初始化成功，若不成功，返回false
     */
    boolean init();


}
