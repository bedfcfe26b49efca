/*
 * Shows a sequence of popups one at a time, pairing position i in popups with position i in
 * conditions. showNext moves the index forward and skips entries whose condition returns false.
 * For the chosen popup it wraps the existing callback, so that dismissing the popup calls advance
 * and shows the next one. The chain stops when either list runs out, when an entry yields no
 * popup, or after the lifecycle owner is destroyed.
 */
package com.jalnoren.color.xpopup.core.chain;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.soundevaluation.utils.CollectionUtil;
import com.jalnoren.color.xpopup.core.PopupCallBack;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 弹窗链
 */
public class PopupChain implements LifecycleObserver {
    private List<PopupChainPopup> popups;
    private List<PopupChainCondition> conditions;
    /**
     * Starts at -1 because showNext increments before reading, so the first call looks at entry 0.
     */
    private int index = -1;
    private boolean finished = false;
    private int shownCount = 0; // 已显示的弹窗数量
    /**
     * Held weakly and read only in onDestroy, to unregister this observer from the owner's
     * lifecycle.
     */
    private WeakReference<LifecycleOwner> ownerRef;

    /**
     * Called from the wrapped onDismiss to move the chain one step.
     */
    static void advance(PopupChain chain) {
        chain.showNext();
    }

    private void showNext() {
        index++;
        // Both lists need an entry at index. For example, with 3 popups and 2 conditions the chain
        // ends after index 1.
        if (finished || CollectionUtil.isEmpty(popups) || index >= popups.size() || CollectionUtil.isEmpty(conditions) || index >= conditions.size()) {
            return;
        }

        // Each condition is evaluated only when its turn comes, after the earlier popups have been
        // dismissed.
        boolean should = conditions.get(index).canShow();
        if (should) {
            // Counted before the provider is checked, so an entry whose provider or popup is null
            // is still counted.
            shownCount++;
            PopupChainPopup provider = popups.get(index);
            if (provider == null) {
                // A missing provider or popup ends the whole chain instead of skipping to the next
                // entry.
                finished = true;
                return;
            }
            BaseXPopup popup = provider.getPopup();
            if (popup == null) {
                finished = true;
                return;
            }

            // The current callback is captured and kept so that the popup's own show and dismiss
            // handling still runs inside the chain's wrapper.
            PopupCallBack<BaseXPopup> callBack = popup.getCallBack();

            popup.setCallBack(new PopupCallBack<BaseXPopup>() {
                @Override
                public void onDismiss(BaseXPopup popup) {
                    if (callBack != null) {
                        callBack.onDismiss(popup);
                    }
                    // Runs after the original onDismiss, so the next popup is requested only once
                    // the current one has been dismissed.
                    advance(PopupChain.this);
                }

                @Override
                public void onShow(BaseXPopup popup) {
                    if (callBack != null) {
                        callBack.onShow(popup);
                    }
                }
            });

            popup.show();

        } else {
            // 条件不满足，尝试下一个（递归）
            showNext();
        }
    }

    /**
     * Setting finished makes any later dismissal's advance return at once, so no further popup
     * opens after destruction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        finished = true;
        if (ownerRef != null) {
            LifecycleOwner owner = ownerRef.get();
            if (owner != null) {
                Lifecycle lifecycle = owner.getLifecycle();
                lifecycle.removeObserver(this);
            }
        }
    }
}
