/*
 * Pairs each encryption mode with the integer sent in requests, and finds a mode from that
 * integer.
 */
package com.ralbetec.jalnoren.network.encrypt;

/**
 * 报文加密方式，type 为请求头 EncryptType 中发送的值
 */
public enum EncryptTypeEnum {
    NONE(0),
    XXTEA(1),
    AES(2);

    private final int type;

    EncryptTypeEnum(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    /**
     * 按 type 值查找，未知值返回 null
     */
    public static EncryptTypeEnum valueOf(int type) {
        // This scans the constants in order. For example, 2 gives AES, while 5 matches nothing.
        for (EncryptTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
