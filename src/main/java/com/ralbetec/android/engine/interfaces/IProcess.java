package com.ralbetec.android.engine.interfaces;

import com.ralbetec.android.engine.processchain.ProcessChain;

/**
 * 接口定义：节点处理器
 */

public interface IProcess {

    /**
     * 通过处理链处理
     */
    void process(ProcessChain processChain);

    /**
     * 节点开始时执行
     */
    void onStart();
}
