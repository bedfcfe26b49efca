package com.jalnoren.soundevaluation.option;

/**
 * Describe：驰声评测请求参数String/json/object
 */
public interface ChivoxSoundRequestOption {

}
