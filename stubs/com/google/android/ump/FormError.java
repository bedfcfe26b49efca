// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves. A consent service that asks nothing of a child: an update succeeds,
// consent is not required of a user tagged under the age of consent, and the privacy options entry
// is required; the privacy options form is a plain dialog the user closes.
package com.google.android.ump;

public class FormError {
    public static final int INTERNAL_ERROR = 1;
    public static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FormError{" + errorCode + ", " + message + "}";
    }
}
