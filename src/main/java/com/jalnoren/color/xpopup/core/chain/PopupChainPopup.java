/*
 * Supplies the popup shown for one chain entry.
 */
package com.jalnoren.color.xpopup.core.chain;

import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

public interface PopupChainPopup {
    BaseXPopup getPopup();
}
