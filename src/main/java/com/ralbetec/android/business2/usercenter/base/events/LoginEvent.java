/*
 * Event carrying a single login flag.
 */
package com.ralbetec.android.business2.usercenter.base.events;

public class LoginEvent {

    public boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
