/*
 * Keeps the describe() strings of open popups in the order they were shown, through a singleton
 * held in a nested class. addPopup appends an entry and removePopup removes one. Each logs the new
 * size and publishes the newest remaining entry under the "窗口-Popup" key, or "no popup" once the
 * list is empty.
 */
package com.jalnoren.color.xpopup;

import com.jalnoren.color.plugins.pao.FirebasePao;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XPopupStackManager {

    private final List stack;

    private XPopupStackManager() {
        // List.remove(Object) drops only the first equal string, so two popups with the same
        // description leave one entry after a single removal.
        this.stack = new CopyOnWriteArrayList();
    }

    public static XPopupStackManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean hasPopups() {
        return !this.stack.isEmpty();
    }

    public void removePopup(BaseXPopup instance) {
        this.stack.remove(instance.describe());
        KidsLogUtil.log(KidsLogTag.App_State, "【XPopupStack】关闭 instance = %s, size = %s", instance, this.stack.size());
        if (!this.stack.isEmpty()) {
            FirebasePao.setCustomKey("窗口-Popup", (String) this.stack.get(this.stack.size() - 1));
        } else {
            FirebasePao.setCustomKey("窗口-Popup", "no popup");
        }
    }

    public void addPopup(BaseXPopup instance) {
        this.stack.add(instance.describe());
        KidsLogUtil.log(KidsLogTag.App_State, "【XPopupStack】展示 instance = %s, size = %s", instance, this.stack.size());
        if (!this.stack.isEmpty()) {
            FirebasePao.setCustomKey("窗口-Popup", (String) this.stack.get(this.stack.size() - 1));
        }
    }

    /**
     * The instance is created by JVM class initialization the first time getInstance touches this
     * holder.
     */
    private static final class InstanceHolder {
        private static final XPopupStackManager instance = new XPopupStackManager();

        static XPopupStackManager getInstance() {
            return instance;
        }
    }
}
