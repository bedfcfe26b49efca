package com.ralbetec.jalnoren.ad.strategy.common;

import com.ralbetec.jalnoren.ad.core.AdError;

/**
 * Thrown inside a load when a check refuses it; carries the error the caller is told.
 */
public class AdStatusException extends RuntimeException {
    public final AdError adError;
    /**
     * What refused the load, in words (the error's message).
     */
    public final String reason;

    public AdStatusException(AdError adError) {
        super(adError == null ? null : adError.toString());
        this.adError = adError;
        this.reason = adError == null ? null : adError.getMessage();
    }
}
