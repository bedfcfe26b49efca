/*
 * Empty interface; it declares no constants or methods.
 */
package com.jalnoren.soundevaluation.option;

public interface EvaluationSDKOption {

}
