/*
 * Announces popup show and dismiss on KidsRxBus in two posts: a boolean under the POPUP_STATE key,
 * then a PopupEvent that carries the popup, which PopupCounter consumes.
 */
package com.jalnoren.color.xpopup.core;

import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.PopupEvent;

/**
 * @desc 弹窗SDK
 */
public class PopupSDK {
    private static PopupImageLoader imageLoader = new DefaultImageLoader();

    public static void dismissPopup(BasePopup popup) {
        KidsRxBus.postWithKey(KidsEvent.POPUP_STATE, false);
        KidsRxBus.post(new PopupEvent(PopupEvent.Action.Dismiss, popup));
    }

    public static void showPopup(BasePopup popup) {
        KidsRxBus.postWithKey(KidsEvent.POPUP_STATE, true);
        KidsRxBus.post(new PopupEvent(PopupEvent.Action.Show, popup));
    }
}
