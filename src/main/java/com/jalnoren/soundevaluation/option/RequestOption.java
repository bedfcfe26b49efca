package com.jalnoren.soundevaluation.option;

/**
 * Describe：各类型测评请求参数的一些键名和默认值
 */
public interface RequestOption {

}
