package com.jalnoren.color.xpopup.core.xpopup;

/**
 * How a BaseXPopup is laid out: full screen (content centred) or sliding up from the bottom.
 */
public enum XPopupType {
    FullScreen,
    Bottom
}
