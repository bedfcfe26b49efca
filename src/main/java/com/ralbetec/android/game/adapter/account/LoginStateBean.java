/*
 * Carries the login state that AccountServiceReceive serializes with Gson and returns to the game.
 * Gson writes fields, not getters, so each field name here is a JSON key. The nested
 * AccountHeaderBean adds login and VIP verification data, and the shorter constructor leaves it
 * null.
 */
package com.ralbetec.android.game.adapter.account;

public class LoginStateBean {

    /**
     * Serialized under the same key as the hand-built boolean reply in AccountServiceReceive, so
     * both reply shapes carry alreadyLoggedIn.
     */
    private boolean alreadyLoggedIn;
    private String accountId;
    private String nickName;
    private String avatar;
    /**
     * A plain int passed through unchanged; nothing here checks its range.
     */
    private int gender;
    /**
     * The JSON key is isGuest even though the setter is named setGuest, so renaming the field
     * changes what the game receives; isVip works the same way.
     */
    private boolean isGuest;
    private boolean isVip;
    /**
     * A null value is left out of the JSON because a default Gson instance skips null fields. The
     * same holds for any null string above.
     */
    private AccountHeaderBean accountHeaderInfo;

    /**
     * Equivalent to the full constructor with no header info, so the reply has no
     * accountHeaderInfo key.
     */
    public LoginStateBean(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip) {
        this(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, null);
    }

    public LoginStateBean(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip, AccountHeaderBean accountHeaderInfo) {
        this.alreadyLoggedIn = alreadyLoggedIn;
        this.accountId = accountId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.isGuest = isGuest;
        this.isVip = isVip;
        this.accountHeaderInfo = accountHeaderInfo;
    }

    public AccountHeaderBean getAccountHeaderInfo() {
        return accountHeaderInfo;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isAlreadyLoggedIn() {
        return alreadyLoggedIn;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Setters matter only before serialization; AccountServiceReceive converts the bean to JSON
     * right after constructing it.
     */
    public void setAccountHeaderInfo(AccountHeaderBean accountHeaderInfo) {
        this.accountHeaderInfo = accountHeaderInfo;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAlreadyLoggedIn(boolean alreadyLoggedIn) {
        this.alreadyLoggedIn = alreadyLoggedIn;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Serialized as the value of accountHeaderInfo, with its field names as the inner JSON keys.
     * It only holds data and performs no checks of its own.
     */
    public static class AccountHeaderBean {
        /**
         * 登录code
         */
        private String loginCode;
        /**
         * 登录时间
         */
        private long loginStamp;
        /**
         * 账号登录校验签名
         */
        private String loginSignature;
        /**
         * 账号头索引校验签名
         */
        private String accountIDSignature;
        /**
         * 账号同步校验签名
         */
        private String syncSignature;
        /**
         * vip校验签名
         */
        private String vipSignature;
        /**
         * vip 权益id
         */
        private String vipRightsID;
        /**
         * vip类型
         */
        private int vipType;
        /**
         * vip开始时间
         */
        private long vipStartTime;
        /**
         * vip结束时间
         */
        private long vipEndTime;

        /**
         * Takes all ten values by position. vipStartTime and vipEndTime are both longs, so
         * swapping them still compiles.
         */
        public AccountHeaderBean(String loginCode, long loginStamp, String loginSignature, String accountIDSignature, String syncSignature, String vipSignature, String vipRightsID, int vipType, long vipStartTime, long vipEndTime) {
            this.loginCode = loginCode;
            this.loginStamp = loginStamp;
            this.loginSignature = loginSignature;
            this.accountIDSignature = accountIDSignature;
            this.syncSignature = syncSignature;
            this.vipSignature = vipSignature;
            this.vipRightsID = vipRightsID;
            this.vipType = vipType;
            this.vipStartTime = vipStartTime;
            this.vipEndTime = vipEndTime;
        }

        /**
         * Each getter returns exactly what the constructor or a setter stored; nothing is
         * validated or derived.
         */
        public String getAccountIDSignature() {
            return accountIDSignature;
        }

        public String getLoginCode() {
            return loginCode;
        }

        public String getLoginSignature() {
            return loginSignature;
        }

        public long getLoginStamp() {
            return loginStamp;
        }

        public String getSyncSignature() {
            return syncSignature;
        }

        public long getVipEndTime() {
            return vipEndTime;
        }

        public String getVipRightsID() {
            return vipRightsID;
        }

        public String getVipSignature() {
            return vipSignature;
        }

        public long getVipStartTime() {
            return vipStartTime;
        }

        public int getVipType() {
            return vipType;
        }

        /**
         * These setters let a header be adjusted before it is attached with setAccountHeaderInfo
         * or passed to the full constructor.
         */
        public void setAccountIDSignature(String accountIDSignature) {
            this.accountIDSignature = accountIDSignature;
        }

        public void setLoginCode(String loginCode) {
            this.loginCode = loginCode;
        }

        public void setLoginSignature(String loginSignature) {
            this.loginSignature = loginSignature;
        }

        public void setLoginStamp(long loginStamp) {
            this.loginStamp = loginStamp;
        }

        public void setSyncSignature(String syncSignature) {
            this.syncSignature = syncSignature;
        }

        public void setVipEndTime(long vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public void setVipRightsID(String vipRightsID) {
            this.vipRightsID = vipRightsID;
        }

        public void setVipSignature(String vipSignature) {
            this.vipSignature = vipSignature;
        }

        public void setVipStartTime(long vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }
    }
}
