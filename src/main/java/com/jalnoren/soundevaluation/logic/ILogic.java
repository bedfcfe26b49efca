package com.jalnoren.soundevaluation.logic;

/**
 * Describe：Logic顶级接口
 */
public interface ILogic {

}
