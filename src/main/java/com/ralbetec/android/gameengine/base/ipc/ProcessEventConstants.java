/*
 * Groups inter-process event constants under empty Server and Client classes.
 */
package com.ralbetec.android.gameengine.base.ipc;

/**
 * 进程间事件常量
 */
public class ProcessEventConstants {
    public class Server {

    }

    public class Client {


    }


}
