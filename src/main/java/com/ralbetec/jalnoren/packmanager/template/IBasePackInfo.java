package com.ralbetec.jalnoren.packmanager.template;

/**
 * 通用包信息条目
 */
public interface IBasePackInfo {
    //获取本地文件大小
    long getLocalSize();
}
