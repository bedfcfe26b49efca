/*
 * Subclass of NormalDownloadTask with an empty doStep, built with a null download info.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

public class NormalInstallTask extends NormalDownloadTask {


    @Override
    protected void doStep() {

    }

    protected NormalInstallTask() {
        super(null);
    }

}
