package com.jalnoren.color.app.inithelper.config;

/**
 * 编辑用户资料弹窗配置
 *
 */
public class EditUserProfilePopupConfigBean extends BaseConfigBean {

}
