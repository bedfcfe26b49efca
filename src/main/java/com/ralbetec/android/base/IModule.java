package com.ralbetec.android.base;

/**
 * Description: 模块接口
 */
public interface IModule<T> {

    /**
     * Null unless overridden, so BaseBB getters return null for such modules.
     */
    default  T getIModuleImpl(){return null;};

    /**
     * 列出依赖模块
     *
     * @return 依赖模块列表
     */
    public String[] listDependencies();


}
