package com.ralbetec.jalnoren.packmanager.template;

import java.util.List;

/**
 * 默认包数据加载器
 */
public abstract class IDefaultPackLoader {

    /**
     * 初始化默认数据
     */
    public abstract void initDefaultData();


    /**
     * 获取默认包列表
     */
    public abstract List getDefaultPackList();

}
