/*
 * Holds one dialog button's settings as a serializable bean whose fields are read and written only
 * through plain getters and setters. Instances sort by sortIndex, so sorting a list of them puts
 * lower indexes first.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.NonNull;

import com.ralbetec.android.config.library.mode.DialogButtonActionMode;

import java.io.Serializable;

public class ServerButtonBean implements Serializable, Comparable<ServerButtonBean> {
    /**
     * The ButtonAction annotation marks both this field and the setter's parameter.
     */
    @DialogButtonActionMode.ButtonAction
    private String actionCode;//按钮类型(action类型存储的Key)
    private String actionDes;//按钮描述
    private String arg1;
    private String arg2;
    private String buttonTitle;
    private int isShow;
    private int sortIndex;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionDes() {
        return actionDes;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setActionCode(@DialogButtonActionMode.ButtonAction String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionDes(String actionDes) {
        this.actionDes = actionDes;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Orders by ascending sortIndex. Comparing index 2 with index 5 gives 2 - 5 = -3, so the first
     * sorts ahead, and equal indexes give 0.
     */
    @Override
    public int compareTo(@NonNull ServerButtonBean o) {
        return getSortIndex() - o.getSortIndex();
    }
}
