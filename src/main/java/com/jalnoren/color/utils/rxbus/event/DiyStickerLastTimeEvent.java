package com.jalnoren.color.utils.rxbus.event;

/**
 * The sticker paint saved last; posted after each save.
 */
public class DiyStickerLastTimeEvent {
    private final String paintId;

    public DiyStickerLastTimeEvent(String paintId) {
        this.paintId = paintId;
    }

    public String getPaintId() {
        return paintId;
    }
}
