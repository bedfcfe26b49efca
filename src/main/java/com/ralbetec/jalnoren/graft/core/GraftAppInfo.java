package com.ralbetec.jalnoren.graft.core;

/**
 * Has no members; an instance is returned as is by IGraftInitCallback.getAppInfo.
 */
public class GraftAppInfo {

}
