/*
 * Empty banner-ad contract, one of the interfaces IAdBase extends.
 */
package com.jalnoren.service.coloring.api.ad.interfaces;

public interface IAdSDKBanner {
}
