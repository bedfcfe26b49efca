package com.ralbetec.jalnoren.color.data.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The home page's theme gate: the page data converter stores 0 for a theme that carries price info
 * (a VIP theme: UnlockHelper and the subscription popup) and -1 for one without (free, no unlock check).
 */
public class ColorThemeItemTest {

    @Test
    public void onlyFreeThemesSkipTheUnlockCheck() {
        ColorThemeItem free = new ColorThemeItem();
        free.setPriceType(-1);
        assertFalse(free.isVip());
        assertTrue(free.isUnlock());

        ColorThemeItem paid = new ColorThemeItem();
        paid.setPriceType(0);
        assertTrue(paid.isVip());
    }
}
