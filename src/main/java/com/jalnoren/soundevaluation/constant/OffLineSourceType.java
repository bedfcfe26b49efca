/*
 * Maps the offLineSourceType configuration string to the OffLineSourceEnum constant with the same
 * name.
 */
package com.jalnoren.soundevaluation.constant;

import com.constraint.OffLineSourceEnum;

public class OffLineSourceType {
    public static OffLineSourceEnum parseSourceType(String offLineSourceType){
        switch (offLineSourceType){
            case "SOURCE_EN":
                return OffLineSourceEnum.SOURCE_EN;
            case "SOURCE_CH":
                return OffLineSourceEnum.SOURCE_CH;
            case "SOURCE_BOTN":
                return OffLineSourceEnum.SOURCE_BOTN;
        }
        // Any other string, including the empty default from ClientConfig, returns null; a null
        // argument throws NullPointerException in the string switch.
        return null;
    }
}
