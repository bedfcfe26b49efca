// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.interfaces;

/** An XPopupCallback that ignores every event; subclasses override the ones they need. */
public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void beforeDismiss() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
