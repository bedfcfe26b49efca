/*
 * One method a page implements to start loading its data.
 */
package com.ralbetec.android.mvp.ifs;

/**
 * 页面数据加载
 */
public interface IFetchData {
    void loadData();
}
