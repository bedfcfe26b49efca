package defaults;

import com.ralbetec.android.game.extral.business.IProgrammBusinessService;

/**
 * Answers of the built-in business service, used when the host registered none.
 */
public class BusinessServiceDefaults {

    /**
     * With no host business service there is no host purchase page to open.
     */
    public static boolean isSupportHostPurchasePage(IProgrammBusinessService service) {
        return false;
    }
}
