/*
 * Interface with no methods that nests two source-retained annotations; these are dropped at
 * compile time and declare no elements.
 */
package com.ralbetec.android.collection.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICollection {

    /**
     * 收藏类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CollectionType {
    }

    /**
     * 收藏状态
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CollectionStatus {
    }

}
