package com.ralbetec.jalnoren.graft.template;

import android.content.Context;
import android.os.Bundle;

/**
 * One grafted product, looked up by its graft type through IGraftManager.getProductManager.
 */
public interface IGraftProductManager {

    /**
     * Opens the product behind its loading screen; bundle holds the launch extras.
     */
    void open(Context context, Bundle bundle);

    /**
     * Bytes the product's packs take up.
     */
    long getTotalSize();

    /**
     * Deletes the product's files.
     */
    void unInstall();

    /**
     * Names of the packs the product needs on disk before it opens.
     */
    String[] getDependentPacks();
}
