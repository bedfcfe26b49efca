/*
 * Callbacks for a privacy dialog's agree, disagree and link-click actions.
 */
package com.ralbetec.android.productprivacy.ui.v1.interfaces;

public interface OnPrivacyDlgClickListener {
    void onAgree();

    void onLinkClick(String url);
    void onDisagree();
}
