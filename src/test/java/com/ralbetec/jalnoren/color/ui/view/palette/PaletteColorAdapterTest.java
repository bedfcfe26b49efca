/*
 * Builds a PaletteColorAdapter whose pick callback appends each Texture it receives to a list,
 * then feeds it a three-colour palette and a roller brush module. picked.get(0) is the texture
 * sent by setPalette and picked.get(1) the one sent by applyBrushModule, so the order of those
 * calls fixes the indexes read.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.color.core.bean.PaletteBean;
import com.ralbetec.jalnoren.color.core.bean.PaletteColorBean;
import com.ralbetec.jalnoren.color.core.bean.Texture;
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData;

import kotlin.Unit;

/**
 * A palette page's colour grid: which colour a page opens on, and how the roller turns the
 * page's colours into its texture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaletteColorAdapterTest {

    /**
     * Only the colour string is set; the roller's report tag also draws on the palette's group and
     * name.
     */
    private static PaletteColorBean colour(String value) {
        PaletteColorBean bean = new PaletteColorBean();
        bean.color = value;
        return bean;
    }

    @Test
    public void aPageOpensOnItsWrappedIndexAndTheRollerPaintsItsColoursWithItsTexture() {
        List<Texture> picked = new ArrayList<>();
        PaletteColorAdapter adapter = new PaletteColorAdapter((texture, isClick) -> {
            picked.add(texture);
            return Unit.INSTANCE;
        });
        PaletteBean palette = new PaletteBean();
        palette.group = "basic";
        palette.name = "warm";
        palette.colors = Arrays.asList(colour("#FF0000"), colour("no colour"), colour("#0000FF"));

        // The unparsable colour is dropped, so index 3 wraps over two colours to the blue one.
        adapter.setPalette(palette, 3, true);
        assertEquals(2, adapter.getItems().size());
        // With two colours left, 3 mod 2 = 1, the second item.
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals(0xFF0000FF, picked.get(0).getColor());

        String rollerId = PaintToolResEnum.Roller.getId();
        // parentId ties the module to the roller tool, whose id also ends the expected report tag.
        BrushModuleData roller = new Gson().fromJson(
                "{\"parentId\":\"" + rollerId + "\",\"name\":\"dots\",\"texPath\":\"brush/dots.png\"}",
                BrushModuleData.class);
        adapter.applyBrushModule(roller, true);

        // The roller's texture carries red, the page's first colour rather than the selected blue,
        // with the module's texPath as its effective path.
        Texture red = picked.get(1);
        assertEquals(3, red.type);
        assertEquals(0xFFFF0000, red.getColor());
        assertEquals("brush/dots.png", red.getEffectivePath());
        assertEquals("basic_warm_1_" + rollerId, red.getReportTag());
    }
}
