/*
 * Mutable bean for one subscription offer: its pricing phases, tag strings and token. The tags
 * drive the derived values: tags containing "firstoffer" or "freetrial" set the offer kind, a
 * number after "index" gives the sort position, and a number after "freetrial" gives the trial
 * days. The phases supply the discounted price, the original price and the discount.
 */
package com.jalnoren.service.coloring.api.pay.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@Keep
public class GoogleSubscribeOfferBean {
    public static final String TAG_FIRST_OFFER = "firstoffer";
    public static final String TAG_FREE_TRIAL = "freetrial";
    public static final String TAG_INDEX = "index";

    /**
     * 优惠价格阶段列表
     */
    private @NonNull
    List<GooglePricingPhasesBean> pricingPhasesList;
    /**
     * 优惠售卖标签（目前用于鉴别freetrial等特殊优惠形式）
     */
    private List<String> tagList;
    /**
     * 优惠token
     */
    private String token;

    /**
     * 优惠相对原价比例优惠百分比
     */
    public float countFirstOfferPercent() {
        // Only first offers get a value; every other offer returns 0. Phases priced at 0 are
        // skipped, then 1 - min/max is returned as a fraction in [0, 1); for example, phases of 0,
        // 2990000 and 5990000 micros give 1 - 2.99/5.99 ≈ 0.50. One distinct price, or none, gives
        // 0. Exceptions are printed and return 0.
        try {
            if (isFirstOffer()) {
                List<GooglePricingPhasesBean> pricingPhasesBeanList = getPricingPhasesList();
                if (pricingPhasesBeanList.isEmpty()) {
                    return 0f;
                }
                long mMin = 0;
                long mMax = 0;
                for (int i = 0; i < pricingPhasesBeanList.size(); i++) {
                    GooglePricingPhasesBean tmpB = pricingPhasesBeanList.get(i);
                    if (tmpB.getPriceAmountMicros() != 0) {
                        if (mMin == 0) {
                            mMin = tmpB.getPriceAmountMicros();
                        } else {
                            mMin = Math.min(tmpB.getPriceAmountMicros(), mMin);
                        }

                        if (mMax == 0) {
                            mMax = tmpB.getPriceAmountMicros();
                        } else {
                            mMax = Math.max(tmpB.getPriceAmountMicros(), mMax);
                        }
                    }
                }
                if (mMin == mMax) {
                    return 0f;
                }
                return 1.0f - mMin * 1.0f / mMax;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Falls back to the first phase when every phase costs 0; an empty list makes get(0) throw.
     */
    public GooglePricingPhasesBean getFirstPricingPhasesBean() {
        //当前优惠的真实价格位于第一个非0元的priceBean上
        for (GooglePricingPhasesBean pricingPhasesBean : pricingPhasesList) {
            if (pricingPhasesBean.getPriceAmountMicros() > 0) {
                return pricingPhasesBean;
            }
        }
        return pricingPhasesList.get(0);
    }

    /**
     * Parses the first tag containing "freetrial" from character 10 onward, so the tag must start
     * with "freetrial" plus one separator; "freetrial-7" gives 7. A bare or non-numeric tag gives
     * 0, and later tags are not tried.
     */
    public int getFreeTrailDay() {
        if (tagList != null && !tagList.isEmpty()) {
            for (String mt : tagList) {
                if (mt.contains(TAG_FREE_TRIAL)) {
                    try {
                        return Integer.parseInt(mt.substring(TAG_FREE_TRIAL.length() + 1));
                    } catch (Exception e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Null only for an empty list, whereas getFirstPricingPhasesBean throws in that case.
     */
    @Nullable
    public GooglePricingPhasesBean getOriginPricePhasesBean() {
        //原价位于最后一个priceBean上
        if (pricingPhasesList.isEmpty()) {
            return null;
        }

        return pricingPhasesList.get(pricingPhasesList.size() - 1);
    }

    public @NonNull
    List<GooglePricingPhasesBean> getPricingPhasesList() {
        return pricingPhasesList;
    }

    /**
     * Parses the first tag starting with "index" past one separator, so "index_1" gives 1. A parse
     * failure ends the search, and it, like a missing tag, gives Integer.MAX_VALUE.
     */
    public int getTagIndex() {
        if (tagList != null && !tagList.isEmpty()) {
            try {
                for (String tag : tagList) {
                    if (tag.startsWith(TAG_INDEX)) {
                        return Integer.parseInt(tag.substring(TAG_INDEX.length() + 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //默认值为int最大值
        return Integer.MAX_VALUE;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Joins tags with "," and no spaces, so [a, b] gives "a,b"; a null or empty list gives "".
     */
    public String getTagString() {
        if (tagList != null && !tagList.isEmpty()) {
            StringBuilder tmpB = new StringBuilder();
            for (String tmpS : tagList) {
                if (tmpB.length() > 0) {
                    tmpB.append(",");
                }
                tmpB.append(tmpS);
            }

            return tmpB.toString();
        }
        return "";
    }

    public String getToken() {
        return token;
    }

    /**
     * Substring match: a tag counts if it contains "firstoffer" anywhere.
     */
    public boolean isFirstOffer() {
        if (tagList != null && !tagList.isEmpty()) {
            for (String mt : tagList) {
                if (mt.contains(TAG_FIRST_OFFER)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Also a substring match, so it can be true while getFreeTrailDay returns 0.
     */
    public boolean isFreeTrial() {
        if (tagList != null && !tagList.isEmpty()) {
            for (String mt : tagList) {
                if (mt.contains(TAG_FREE_TRIAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setPricingPhasesList(@NonNull List<GooglePricingPhasesBean> pricingPhasesList) {
        this.pricingPhasesList = pricingPhasesList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
