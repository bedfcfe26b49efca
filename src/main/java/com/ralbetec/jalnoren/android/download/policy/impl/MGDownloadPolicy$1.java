/*
 * Orders definition entries ascending by definition value: comparing an entry of 2 with one of 5
 * returns -3, so the 2 sorts first.
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

import com.ralbetec.jalnoren.android.download.policy.entity.MGSrcEntity;

import java.util.Comparator;

class MGDownloadPolicy$1 implements Comparator<MGSrcEntity.DefinitionInfo> {
    @Override
    public int compare(final MGSrcEntity.DefinitionInfo o1, final MGSrcEntity.DefinitionInfo o2) {
        return o1.getDefinition() - o2.getDefinition();
    }
}
