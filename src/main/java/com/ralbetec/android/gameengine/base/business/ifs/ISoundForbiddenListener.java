package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 声音禁用监听
 */
public interface ISoundForbiddenListener {

}
