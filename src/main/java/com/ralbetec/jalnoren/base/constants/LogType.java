package com.ralbetec.jalnoren.base.constants;

/**
 * desc   : 日志类型定义
 */

public class LogType {
}
