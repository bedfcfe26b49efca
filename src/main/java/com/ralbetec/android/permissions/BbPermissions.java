/*
 * A public class that implements the empty IBbPermissions interface and holds an empty nested
 * static Builder class.
 */
package com.ralbetec.android.permissions;

/**
 * 权限申请入口
 *
 */
public class BbPermissions implements IBbPermissions {

    public static class Builder {


    }

}
