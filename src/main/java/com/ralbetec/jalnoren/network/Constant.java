package com.ralbetec.jalnoren.network;

/**
 * @describe 常量
 */
public class Constant {
}
