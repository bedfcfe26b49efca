/*
 * Declares an empty SoftUpdateService interface with no request methods.
 */
package com.ralbetec.android.config.library.mvp.model;

public class SoftUpdateModel
{
    public interface SoftUpdateService
    {
    }
}
