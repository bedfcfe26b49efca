/*
 * Base for named services; each subtype supplies its name through getServiceName.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public  interface IService {

    String getServiceName();

    /**
     * ServiceName has SOURCE retention, so it cannot be read through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ServiceName {
    }


}
