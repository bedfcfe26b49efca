/*
 * Mutable bean for one pricing phase: period, cycle count, display price, price in micros,
 * currency code and recurrence mode. Apart from plain accessors, getFormattedPriceCode derives a
 * currency symbol by cutting the numeric span out of the display price, and falls back to the
 * currency code.
 */
package com.jalnoren.service.coloring.api.pay.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class GooglePricingPhasesBean {
    /**
     * 持续循环时间标识
     */
    private String billingPeriod;
    /**
     * 持续循环次数
     */
    private int billingCycleCount;

    /**
     * 周期性价格（带货币在内）
     */
    private String formattedPrice;
    /**
     * 价格（微单位）
     */
    private long priceAmountMicros;
    /**
     * 货币编码
     */
    private String priceCurrencyCode;

    /**
     * 循环模式
     */
    private int recurrenceMode;

    public int getBillingCycleCount() {
        return billingCycleCount;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    /**
     * Finds the first and last digit, removes that span and returns the trimmed rest. For example,
     * "US$4.99" gives the span "4.99", which leaves "US$", and "€ 1,99" gives "€". Returns
     * priceCurrencyCode when the text is empty, has no digit, or nothing remains.
     */
    public String getFormattedPriceCode() {
        if (TextUtils.isEmpty(formattedPrice)) {
            return priceCurrencyCode;
        }
        try {
            int start = -1;
            for (int i = 0; i < formattedPrice.length(); i++) {
                if (Character.isDigit(formattedPrice.charAt(i))) {
                    start = i;
                    break;
                }
            }
            // No digit at all, as in a text like "Free", means there is no number to strip, so the
            // currency code is used.
            if (start == -1) {
                return priceCurrencyCode;
            }

            int end = -1;
            for (int i = formattedPrice.length() - 1; i >= 0; i--) {
                if (Character.isDigit(formattedPrice.charAt(i))) {
                    end = i;
                    break;
                }
            }
            if (end == -1 || end < start) {
                return priceCurrencyCode;
            }
            // The span runs from the first digit to the last digit inclusive, so separators
            // between them such as '.' or ',' are removed with the number.
            String numPart = formattedPrice.substring(start, end + 1);

            String tmpS = formattedPrice.replace(numPart, "").trim();

            // A price that is only digits leaves an empty rest, which falls through to the
            // currency code.
            if (!TextUtils.isEmpty(tmpS)) {
                return tmpS;
            }

        } catch (Exception e) {
            // Any runtime failure while parsing also falls back to the currency code.
            return priceCurrencyCode;
        }
        return priceCurrencyCode;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public int getRecurrenceMode() {
        return recurrenceMode;
    }

    public void setBillingCycleCount(int billingCycleCount) {
        this.billingCycleCount = billingCycleCount;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field for logging; null strings print as 'null'.
        return "GooglePricingPhasesBean{" +
                "billingCycleCount=" + billingCycleCount +
                ", billingPeriod='" + billingPeriod + '\'' +
                ", formattedPrice='" + formattedPrice + '\'' +
                ", priceAmountMicros=" + priceAmountMicros +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", recurrenceMode=" + recurrenceMode +
                '}';
    }
}
