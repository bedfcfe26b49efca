package com.ralbetec.jalnoren.color.data.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The home page's theme gate: a free theme (price type 0) opens without the unlock check; any
 * other price type is a VIP theme that goes through UnlockHelper (and the subscription popup).
 */
public class ColorThemeItemTest {

    @Test
    public void onlyFreeThemesSkipTheUnlockCheck() {
        ColorThemeItem free = new ColorThemeItem();
        free.setPriceType(0);
        assertFalse(free.isVip());
        assertTrue(free.isUnlock());

        ColorThemeItem paid = new ColorThemeItem();
        paid.setPriceType(1);
        assertTrue(paid.isVip());
    }
}
