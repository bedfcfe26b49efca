package com.jalnoren.color.bean;

/**
 * @描述: 打开app的业务bean
 */
public class OpenAppBean {
}
