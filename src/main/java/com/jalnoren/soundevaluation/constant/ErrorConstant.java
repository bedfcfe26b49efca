/*
 * Numeric error codes that SoundEvaluation passes along with each error message it logs.
 */
package com.jalnoren.soundevaluation.constant;

public interface ErrorConstant {

    int Both_SDK_USE = 77709;

    int Not_Init = 77704;
    /**
     * 配置不能为空
     */
    int Empty_Config = 77702;

    int Content_Error = 77700;

    int No_Audio_Permission = 77705;

    int No_Client_SDK = 77707;

}
