/*
 * Declares the callback that reports an ad exposure's revenue as a type, integer value and
 * currency.
 */
package com.ralbetec.jalnoren.ad.core.internal.showrevenue;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public interface IShowRevenueCallback {
    void trackAdExposeRevenue(@NonNull String type, int value, @NotNull String currency);
}
