package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.List;

/**
 * Data of the pack file details answer: one entry per pack asked for.
 */
public class PackFileNetInfoItem {
    public List<PackFileNetData> packageFileResultList;
}
