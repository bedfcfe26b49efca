/*
 * Holds one uncaught-exception rule from server config: a stack keyword, an optional top-page
 * filter, a process filter, a handling type and an upload flag. The server entry's id, AB value
 * and time window come from BaseConfigBean. Only keyword and handleType have setters here.
 */
package com.jalnoren.color.app.inithelper.config;

/**
 * 异常处理规则：堆栈含关键字（且页面、进程相符）的未捕获异常按处理方式处理
 */
public class ExceptionConfigBean extends BaseConfigBean {

    /** 堆栈中要匹配的关键字 */
    private String keyword;

    /** 只在该页面（Activity 简单类名）为栈顶时匹配；为空时任意页面 */
    private String activity;

    /** 2 只在主进程匹配；其余任意进程 */
    private int process;

    /** 处理方式 */
    private int handleType;

    /** 是否上报异常 */
    private boolean upload;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getActivity() {
        return activity;
    }

    public int getProcess() {
        return process;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public boolean isUpload() {
        return upload;
    }
}
