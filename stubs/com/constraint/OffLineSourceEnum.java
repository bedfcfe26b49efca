// Stand-in for the SingSound evaluation SDK's offline resource kinds (com.constraint, not served by
// any registry): English, Chinese or both.
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_EN, SOURCE_CH, SOURCE_BOTN
}
