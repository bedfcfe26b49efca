/*
 * Data holder whose toString lists its module name, message and result info, printing null for any
 * unset field.
 */
package com.ralbetec.android.modulelibrary.bean;

public class ResultSerializable<T> {

    private String moduleName;
    private String message;
    private Object resultInfo;

    @Override
    public String toString() {
        return "ResultSerializable{" +
                "moduleName='" + moduleName + '\'' +
                ", message='" + message + '\'' +
                ", resultInfo=" + resultInfo +
                '}';
    }
}
