/*
 * Base for popup wrappers that build the underlying PopupImp object lazily through the subclass's
 * createPopup and report show and dismiss to an optional PopupCallBack. The constructor binds a
 * PopupViewHelper to this wrapper, and the helper calls back into findViewById. show() never fails
 * as written and always returns true.
 */
package com.jalnoren.color.xpopup.core;

import android.content.Context;
import android.view.View;

public abstract class BasePopup<PopupImp> implements IPopup<PopupImp>{

    protected Context context;

    protected PopupViewHelper viewHelper;

    protected PopupCallBack callBack;

    protected PopupImp popup;

    public BasePopup(Context context){
        viewHelper = new PopupViewHelper(this);
        this.context = context;
    }

    public PopupCallBack getCallBack() {
        return callBack;
    }

    public abstract PopupImp createPopup(Context context);

    public Context getContext() {
        return context;
    }

    public abstract View findViewById(int id);

    public PopupImp getPopup() {
        return popup;
    }

    public void notifyDismiss() {
        if (callBack != null) {
            callBack.onDismiss(this);
        }
    }

    public void setCallBack(PopupCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean show() {
        // Creates the popup only on the first call; later calls reuse it and still notify onShow.
        if (popup == null) {
            popup = createPopup(getContext());
        }
        if (callBack != null) {
            callBack.onShow(this);
        }
        return true;
    }
}
