package com.ralbetec.jalnoren.base.route;

/**
 * Parameters of a route request, read and added by key.
 */
public interface IParamInterface {

    boolean hasParam(String key);

    IParamInterface addParam(String key, String value);

    IParamInterface addParam(String key, int value);

    IParamInterface addParam(String key, double value);

    IParamInterface addParam(String key, long value);

    IParamInterface addParam(String key, boolean value);
}
