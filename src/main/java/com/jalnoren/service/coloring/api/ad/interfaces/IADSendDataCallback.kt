/*
 * Marker interface with no members, for ad data send callbacks.
 */
package com.jalnoren.service.coloring.api.ad.interfaces

interface IADSendDataCallback
