package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 服务标记接口
 */
public interface IService {
}
