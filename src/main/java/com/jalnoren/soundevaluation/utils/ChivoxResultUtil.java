package com.jalnoren.soundevaluation.utils;

/**
 * Describe：驰声的测评结果解析类
 */
public class ChivoxResultUtil {

}
