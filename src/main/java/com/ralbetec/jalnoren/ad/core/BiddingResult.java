package com.ralbetec.jalnoren.ad.core;

/**
 * A client-to-server bid's outcome, told to IAdListener.IBiddingListener.onC2SBidResult; nothing
 * in the tree makes or reads one yet, so it carries no fields.
 */
public class BiddingResult {
}
