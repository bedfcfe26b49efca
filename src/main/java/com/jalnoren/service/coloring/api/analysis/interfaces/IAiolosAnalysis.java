/*
 * Extends the base analysis interface and nests an empty exit listener.
 */
package com.jalnoren.service.coloring.api.analysis.interfaces;

public interface IAiolosAnalysis extends IBaseAiolosAnalysis {

    /**
     * 退出监听
     */
    public interface OnExitListener {


    }

}
