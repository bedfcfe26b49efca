/*
 * Checks PriceInfoBean's round trip through its JSON string, and the PriceInfoUtil rules for
 * payable content and album purchase. In the first test, beans built by fromFlags are written with
 * transformToString and read back with fromJson. In the second, beans come from PriceInfoResponse
 * objects parsed by Gson. It checks that the price info, when present, decides canPurchaseAlbum
 * before the album price argument.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PriceInfoResponse;
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PriceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceInfoBeanTest {

    /**
     * Alias for the companion, so the rule calls read RULES.isPayable and so on.
     */
    private static final PriceInfoUtil.Companion RULES = PriceInfoUtil.Companion;

    @Test
    public void aStoredVipGameStaysPaidAndALimitedFreeOneStaysFree() {
        // the collection and history records keep the price as JSON and read it back
        PriceInfoBean vip = PriceInfoBean.fromJson(PriceInfoBean.fromFlags(false, true).transformToString());
        assertTrue(RULES.isPayable(vip));
        assertFalse(RULES.isPriceTypeOne(vip));

        PriceInfoBean limitFree = PriceInfoBean.fromJson(PriceInfoBean.fromFlags(true, true).transformToString());
        assertTrue(RULES.isPriceTypeOne(limitFree));
        assertFalse(RULES.isPayable(limitFree));

        assertFalse(RULES.isPayable(PriceInfoBean.fromFlags(false, false)));
        // a broken record counts as no price info, never as paid content unlocked
        assertNull(PriceInfoBean.fromJson("not json"));
        // An empty string must not count as payable. Unlike "not json", this does not check
        // whether fromJson returns null.
        assertFalse(RULES.isPayable(PriceInfoBean.fromJson("")));
    }

    @Test
    public void theServersPriceInfoDecidesBeforeThePlainAlbumPrice() {
        Gson gson = new Gson();
        PriceInfoBean paid = PriceInfoBean.fromResponse(
                gson.fromJson("{\"PriceType\":0,\"Price\":6.0}", PriceInfoResponse.class));
        assertTrue(RULES.hasPaidPrice(paid));
        assertTrue(RULES.canPurchaseAlbum(paid, 0.0));

        PriceInfoBean free = PriceInfoBean.fromResponse(
                gson.fromJson("{\"priceType\":2,\"price\":0}", PriceInfoResponse.class));
        // Price type 2 at price 0 blocks purchase even though the album price is 9.9.
        assertFalse(RULES.canPurchaseAlbum(free, 9.9));
        // without price info the album price alone decides
        assertTrue(RULES.canPurchaseAlbum(null, 9.9));
    }
}
