/*
 * Carries a user's ID, nickname, auto-nickname flag, sex, birthday string and gold count.
 * BusinessReceive turns it into a JSON reply with Gson.
 */
package com.ralbetec.android.game.adapter.business;

public class UserInfoBean {

    private int userID;
    private String babyNickName;
    /**
     * An int flag rather than a boolean, so it serializes as a number, and the code places no
     * range on it.
     */
    private int isAutoBabyNickName;
    private int babySex;
    private String babyBirthday;
    private int gold;

    public UserInfoBean() {
    }

    /**
     * BusinessReceive passes nickName, gender, birthday and currentScore, which land in
     * babyNickName, babySex, babyBirthday and gold, and the JSON uses these field names.
     */
    public UserInfoBean(int userID, String babyNickName, int isAutoBabyNickName, int babySex, String babyBirthday, int gold) {

        this.userID = userID;
        this.babyNickName = babyNickName;
        this.isAutoBabyNickName = isAutoBabyNickName;
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
        this.gold = gold;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public int getBabySex() {
        return babySex;
    }

    public int getGold() {
        return gold;
    }

    public int getIsAutoBabyNickName() {
        return isAutoBabyNickName;
    }

    public int getUserID() {
        return userID;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
    }

    public void setBabySex(int babySex) {
        this.babySex = babySex;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setIsAutoBabyNickName(int isAutoBabyNickName) {
        this.isAutoBabyNickName = isAutoBabyNickName;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
