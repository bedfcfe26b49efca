/*
 * Data holder for an Sts token: security token, access key pair, storage endpoint, bucket, folder,
 * domain and several ids, with a check of expireTime against the device clock.
 */
package com.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

/**
 * @description Sts token 数据
 */
@Keep
public class StsTokenDataResp {

    public String securityToken;
    public long expireTime;//有效期时间戳，expireTime
    public long utcExpireTime;
    public String accessKeySecret;
    public String accessKeyId;
    public String endPoint;
    public String bucketName;
    public String folder;
    public String domain;
    public int cloudID;
    public int stsConfigID;
    public int policyID;

    /**
     * 当前时间 <= 过期时间 返回true 可用
     * 否则不可用
     */
    public boolean isTimeOut(){
        // expireTime is compared with System.currentTimeMillis, so it must be epoch milliseconds.
        // With expireTime 5000, a time of 4000 gives true, 6000 gives false, and an unset 0 gives
        // false.
        return System.currentTimeMillis() <= expireTime;
    }

    @Override
    public String toString() {
        return "StsTokenDataResp{" +
                "securityToken='" + securityToken + '\'' +
                ", expireTime=" + expireTime +
                ", utcExpireTime=" + utcExpireTime +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", endPoint='" + endPoint + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", folder='" + folder + '\'' +
                ", domain='" + domain + '\'' +
                ", cloudID=" + cloudID +
                ", stsConfigID=" + stsConfigID +
                ", policyID=" + policyID +
                '}';
    }
}
