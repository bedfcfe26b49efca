// Stand-in for the SingSound evaluation SDK's engine-source choice (com.constraint, not served by
// any registry): cloud, on-device or automatic.
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD, NATIVE, AUTO
}
