package com.ralbetec.android.collection.base.event;

/**
 * 收藏状态变化Event: an item type was collected (1) or removed (2); a result code of 1 tells that the
 * change failed, with the server's message.
 */
public class CollectionChangeEvent {

    private final int type;
    private final int isCollect;
    private final int resultCode;
    private final String message;

    public CollectionChangeEvent(int type, int isCollect) {
        this(type, isCollect, 0, "");
    }

    public CollectionChangeEvent(int type, int isCollect, int resultCode, String message) {
        this.type = type;
        this.isCollect = isCollect;
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
