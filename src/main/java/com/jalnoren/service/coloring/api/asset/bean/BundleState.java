/*
 * Annotation with no members, placed on BundleDownloadInfo.state to tag it as a bundle state
 * value.
 */
package com.jalnoren.service.coloring.api.asset.bean;

public @interface BundleState {
}
