/*
 * Carries one IPC call across processes as a Parcelable: sender and target process names, the
 * content string, an optional process tag, and async and generic-return flags. The three names
 * come in through the constructor and the rest through setters. writeToParcel and the Parcel
 * constructor move all six fields in one fixed order.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One IPC call on its way between processes: who sends it, which process (or tag) it is for, and
 * the MethodItem JSON to run there.
 */
public class BBIPCMessage implements Parcelable {

    private String senderProcessName;
    private String targetProcessName;
    private String content;
    private String processTag;
    private boolean async;
    private boolean genericReturn;

    /**
     * processTag stays null and both flags stay false until their setters run.
     */
    public BBIPCMessage(String senderProcessName, String targetProcessName, String content) {
        this.senderProcessName = senderProcessName;
        this.targetProcessName = targetProcessName;
        this.content = content;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later field.
     */
    protected BBIPCMessage(Parcel in) {
        senderProcessName = in.readString();
        targetProcessName = in.readString();
        content = in.readString();
        processTag = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, and any non-zero value reads back
        // as true.
        async = in.readInt() != 0;
        genericReturn = in.readInt() != 0;
    }

    /**
     * The aidl stubs call this to rebuild a message from the transaction parcel on the receiving
     * side.
     */
    public static final Creator<BBIPCMessage> CREATOR = new Creator<BBIPCMessage>() {
        @Override
        public BBIPCMessage createFromParcel(Parcel in) {
            return new BBIPCMessage(in);
        }

        @Override
        public BBIPCMessage[] newArray(int size) {
            return new BBIPCMessage[size];
        }
    };

    /**
     * The write order here is the contract the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderProcessName);
        dest.writeString(targetProcessName);
        dest.writeString(content);
        dest.writeString(processTag);
        dest.writeInt(async ? 1 : 0);
        dest.writeInt(genericReturn ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSenderProcessName() {
        return senderProcessName;
    }

    public String getTargetProcessName() {
        return targetProcessName;
    }

    public String getContent() {
        return content;
    }

    public String getProcessTag() {
        return processTag;
    }

    public void setProcessTag(String processTag) {
        this.processTag = processTag;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setGenericReturn(boolean genericReturn) {
        this.genericReturn = genericReturn;
    }
}
