// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves. A consent service that asks nothing of a child: an update succeeds,
// consent is not required of a user tagged under the age of consent, and the privacy options entry
// is required; the privacy options form is a plain dialog the user closes.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
