package com.ralbetec.jalnoren.ad.strategy.c2s;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the client-to-server price requests of one load. A source answers with its price in the
 * ad response (AdProviderType.supportPriceC2SMode); a source whose price is still unknown when
 * the wait is over loses with "biddingResult timeout".
 */
public class HeadBiddingHandler {
    private final HeadBiddingRequest mRequest;

    public HeadBiddingHandler(HeadBiddingRequest request) {
        mRequest = request;
    }

    public void startHeadBiddingRequest(IHeadBiddingCallback callback) {
        long wait = Math.max(mRequest.hbWaitingToReqeustTime, 0);
        ThreadHelper.postWorkHandleThread(() -> finish(callback), wait);
    }

    private void finish(IHeadBiddingCallback callback) {
        List<AdPlacement.AdUnit> success = new ArrayList<>();
        List<AdPlacement.AdUnit> failed = new ArrayList<>();
        if (mRequest.hbList != null) {
            for (AdPlacement.AdUnit adUnit : mRequest.hbList) {
                if (adUnit == null) {
                    continue;
                }
                if (adUnit.getPrice() > 0) {
                    success.add(adUnit);
                } else {
                    adUnit.setBiddingErrorMsg("biddingResult timeout");
                    failed.add(adUnit);
                }
            }
        }
        if (!success.isEmpty()) {
            callback.onSuccess(mRequest.requestId, success);
        }
        if (!failed.isEmpty()) {
            callback.onFailed(mRequest.requestId, failed);
        }
        callback.onFinished(mRequest.requestId);
    }
}
