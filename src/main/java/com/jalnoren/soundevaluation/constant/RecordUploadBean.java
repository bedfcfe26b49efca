package com.jalnoren.soundevaluation.constant;

/**
 * A recording whose upload failed, kept in the pending list until a later upload succeeds.
 */
public class RecordUploadBean {
    public String filePath;
    public String uid;
    public String subject;

    public RecordUploadBean(String filePath, String uid, String subject) {
        this.filePath = filePath;
        this.uid = uid;
        this.subject = subject;
    }
}
