/*
 * Holder for the nested PackageType annotation, which declares no elements.
 */
package com.ralbetec.android.config.library.mode;

public class AppPackageTypeMode {


    /**
     * 获取的版本数据的应用包类型
     */
    public @interface PackageType {
    }

}
