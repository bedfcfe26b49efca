package com.ralbetec.jalnoren.ipc.cp;

/**
 * Maps a process name and tag to a ContentProvider authority. The main-process lookups return null
 * unless an implementation overrides them.
 */
public interface IIPCAuthorityProvider {
    /**
     * 根据进程标签返回进程的URI
     * @param processName
     * @param tag
     * @return
     */
    String getAuthorities(String processName, String tag);

    /**
     * 返回当前IIPCAuthorityProvider的Tag
     * @return
     */
    String getTag();

    /**
     * 返回MainProcess的CPUri
     * @return
     */
    default String getIPCMainProcessAuthority(String processName){return null;}

    /**
     * 返回MainProcess的ProcessName
     * @return
     */
    default String getIPCMainProcessName(String processName){return null;}

}
