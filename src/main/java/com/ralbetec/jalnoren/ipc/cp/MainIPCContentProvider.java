package com.ralbetec.jalnoren.ipc.cp;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * The main process's IPC provider: CpIPCHelper sends the other processes' calls to
 * IPCHelper.getMainProcessAuthority(), and CpIPCImpl runs them here.
 */
public class MainIPCContentProvider extends BaseIPCContentProvider {

    @Override
    protected String getAuthorities() {
        return IPCHelper.getMainProcessAuthority();
    }
}
