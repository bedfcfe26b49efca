/*
 * Null-safe emptiness checks for collections: a null collection counts as empty, so isNotEmpty
 * returns false for it.
 */
package com.jalnoren.soundevaluation.utils;

import java.util.Collection;

public class CollectionUtil {


    /**
     * 判断空集合
     */
    public static boolean isEmpty(Collection tagList) {
        if (tagList == null || tagList.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(Collection tagList) {
        return !isEmpty(tagList);
    }

}
