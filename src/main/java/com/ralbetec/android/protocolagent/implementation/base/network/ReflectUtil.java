package com.ralbetec.android.protocolagent.implementation.base.network;

public class ReflectUtil {
}
