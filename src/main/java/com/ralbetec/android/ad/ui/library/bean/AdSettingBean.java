/*
 * Holds two totals and a setting id. The two totals are public fields, so they can be read or
 * written directly as well as through the accessors, while settingId is reachable only through its
 * getter and setter.
 */
package com.ralbetec.android.ad.ui.library.bean;

public class AdSettingBean {
   public int currentTotalTime;

   public int lastTotalTime;

   private int settingId;

   public int getCurrentTotalTime() {
      return currentTotalTime;
   }

   public int getLastTotalTime() {
      return lastTotalTime;
   }

   public int getSettingId() {
      return settingId;
   }

   public void setCurrentTotalTime(int currentTotalTime) {
      this.currentTotalTime = currentTotalTime;
   }

   public void setLastTotalTime(int lastTotalTime) {
      this.lastTotalTime = lastTotalTime;
   }

   public void setSettingId(int settingId) {
      this.settingId = settingId;
   }
}
